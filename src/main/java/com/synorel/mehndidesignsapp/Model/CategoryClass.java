/*
 * Read-only holder for one category's name, picture URL and catid. It has the no-argument
 * constructor that Firebase's getValue mapping needs, and getters only.
 */
package com.synorel.mehndidesignsapp.Model;

/**
 * A child of the "Category" node; the field names are its keys.
 */
public class CategoryClass {
    String name, image, catid;

    public CategoryClass() {
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCatid() {
        return catid;
    }
}
