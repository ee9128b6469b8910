/*
 * Profile record of one user: uid, name, email, about, phone, picture URL, gender, country and
 * dob. The full constructor builds a record for writing, and the no-argument one serves Firebase's
 * getValue. Only six fields have getters, so uid, phone and dob are written but never read back
 * through this class.
 */
package com.synorel.mehndidesignsapp.Model;

/**
 * The node at "User/<uid>"; the field names are its keys.
 */
public class User {
    String uid, username, email, about, phone, userProfileimage, gender, country, dob;

    public User() {
    }

    public User(String uid, String username, String email, String about, String phone,
                String userProfileimage, String gender, String country, String dob) {
        this.uid = uid;
        this.username = username;
        this.email = email;
        this.about = about;
        this.phone = phone;
        this.userProfileimage = userProfileimage;
        this.gender = gender;
        this.country = country;
        this.dob = dob;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAbout() {
        return about;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    public String getUserProfileimage() {
        return userProfileimage;
    }
}
