/*
 * Holds one feed post: the ids of the post and poster, the picture URL, the poster's name and
 * picture, the description and za. The full constructor builds a post for writing, and the empty
 * one lets Firebase's getValue rebuild it. postid and userid have no getters, so readers of this
 * class cannot get them back.
 */
package com.synorel.mehndidesignsapp.Model;

/**
 * A post at "Post/<pushKey>"; the field names are its keys. za holds the post's date, the child
 * that the feed orders by.
 */
public class GalleryImage {
    String postid, image, userid, username, description, za, userProfileimage;

    public GalleryImage() {
    }

    public GalleryImage(String postid, String image, String userid, String username, String description,
                        String za, String userProfileimage) {
        this.postid = postid;
        this.image = image;
        this.userid = userid;
        this.username = username;
        this.description = description;
        this.za = za;
        this.userProfileimage = userProfileimage;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getDescription() {
        return description;
    }

    public String getZa() {
        return za;
    }

    public String getUserProfileimage() {
        return userProfileimage;
    }
}
