/*
 * Read-only holder of a design's id, picture URL and subtitle, with the no-argument constructor
 * that Firebase's getValue mapping needs.
 */
package com.synorel.mehndidesignsapp.Model;

/**
 * A child of the "SubCategory" node: one design, whose subtitle is its category's name.
 */
public class SubCategoryClass {
    String id, image, subtitle;

    public SubCategoryClass() {
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
