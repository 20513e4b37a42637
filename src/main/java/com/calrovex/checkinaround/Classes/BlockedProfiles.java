/*
 * A plain holder filled once through the constructor. Its fields are package-visible and have no
 * setters. Getters cover every field except blockedon, which can be read only from within the
 * package.
 */
package com.calrovex.checkinaround.Classes;

/**
 * A profile the user has blocked (a getblockedbymelist row).
 */
public class BlockedProfiles {
    String profileid, firstname, lastname, imgurl, imgupdatedon, blockedon;

    /**
     * The parameters are assigned one-to-one to the fields, in the same order.
     */
    public BlockedProfiles(String profileId, String firstName, String lastName, String imgUrl, String imgUpdatedOn, String blockedOn) {
        profileid = profileId;
        firstname = firstName;
        lastname = lastName;
        imgurl = imgUrl;
        imgupdatedon = imgUpdatedOn;
        blockedon = blockedOn;
    }

    public String getProfileid() {
        return profileid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImgupdatedon() {
        return imgupdatedon;
    }
}
