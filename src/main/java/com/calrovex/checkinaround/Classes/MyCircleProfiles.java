/*
 * Value object for one profile entry: name, four privacy flags, last known coordinates and update
 * time, profile image and its change time, and free-text activities, web links, professions and a
 * looking-around value. Every field is a string. Accessors are plain reads and writes with no
 * validation. Implementing Serializable lets Java serialization write out the whole object.
 */
package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

public class MyCircleProfiles implements Serializable{


    /**
     * These initial values are always replaced because the single constructor assigns all
     * seventeen fields, so a null argument stays null. The initialisers would matter only to a
     * constructor that skips some fields.
     */
    String ProfileId="";
    String FirstName="";
    String LastName="";
    /**
     * Privacy flags are strings, not booleans, and the class neither interprets nor normalises
     * them, so comparisons are left to callers.
     */
    String IsActivityPrivate="";

    String IsDateOfBirthPrivate="";
    String IsProfessionPrivate="";
    String IsWebsitePrivate="";

    /**
     * The field is spelled IseMailAddressPrivate while the constructor parameter is
     * isEMailAddressPrivate. The getter and setter follow the field's spelling, so callers must
     * use getIseMailAddressPrivate and setIseMailAddressPrivate.
     */
    String IseMailAddressPrivate="";
    /**
     * Coordinates are stored as text, and nothing here parses them or checks their range. Callers
     * doing distance maths must convert them and handle bad values.
     */
    String LastLatitude="";
    String LastLongitude="";
    String UpdatedOn="";
    String profileImage="";

    /**
     * Paired with profileImage, but the two are independent fields, so replacing the image through
     * setProfileImage does not update this timestamp.
     */
    String profileImageModifiedOn="";
    String Activities="";
    String Weblinks="";
    String Professions="";
    String LookingAround="";


    /**
     * All seventeen parameters are positional strings of the same type, so an argument out of
     * order compiles without error and lands in the wrong field, for example longitude passed
     * before latitude.
     */
    public MyCircleProfiles(String profileId, String firstName, String lastName, String isActivityPrivate, String isDateOfBirthPrivate, String isProfessionPrivate, String isWebsitePrivate, String isEMailAddressPrivate, String lastLatitude, String lastLongitude, String updatedOn, String profileImage, String profileImageModifiedOn, String activities, String weblinks, String professions,String lookingAround) {
        ProfileId = profileId;
        FirstName = firstName;
        LastName = lastName;
        IsActivityPrivate = isActivityPrivate;
        IsDateOfBirthPrivate = isDateOfBirthPrivate;
        IsProfessionPrivate = isProfessionPrivate;
        IsWebsitePrivate = isWebsitePrivate;
        IseMailAddressPrivate = isEMailAddressPrivate;
        LastLatitude = lastLatitude;
        LastLongitude = lastLongitude;
        UpdatedOn = updatedOn;
        // The this qualifier is needed because the parameter has exactly the field's name. The
        // capitalised fields above differ from their parameters and need no qualifier.
        this.profileImage = profileImage;
        this.profileImageModifiedOn = profileImageModifiedOn;
        Activities = activities;
        Weblinks = weblinks;
        Professions = professions;
        LookingAround = lookingAround;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getIsActivityPrivate() {
        return IsActivityPrivate;
    }

    public void setIsActivityPrivate(String isActivityPrivate) {
        IsActivityPrivate = isActivityPrivate;
    }

    public String getIsDateOfBirthPrivate() {
        return IsDateOfBirthPrivate;
    }

    public void setIsDateOfBirthPrivate(String isDateOfBirthPrivate) {
        IsDateOfBirthPrivate = isDateOfBirthPrivate;
    }

    public String getIsProfessionPrivate() {
        return IsProfessionPrivate;
    }

    public void setIsProfessionPrivate(String isProfessionPrivate) {
        IsProfessionPrivate = isProfessionPrivate;
    }

    public String getIsWebsitePrivate() {
        return IsWebsitePrivate;
    }

    public void setIsWebsitePrivate(String isWebsitePrivate) {
        IsWebsitePrivate = isWebsitePrivate;
    }

    public String getIseMailAddressPrivate() {
        return IseMailAddressPrivate;
    }

    public void setIseMailAddressPrivate(String isEMailAddressPrivate) {
        IseMailAddressPrivate = isEMailAddressPrivate;
    }

    public String getLastLatitude() {
        return LastLatitude;
    }

    public void setLastLatitude(String lastLatitude) {
        LastLatitude = lastLatitude;
    }

    public String getLastLongitude() {
        return LastLongitude;
    }

    public void setLastLongitude(String lastLongitude) {
        LastLongitude = lastLongitude;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImageModifiedOn() {
        return profileImageModifiedOn;
    }

    public void setProfileImageModifiedOn(String profileImageModifiedOn) {
        this.profileImageModifiedOn = profileImageModifiedOn;
    }

    public String getActivities() {
        return Activities;
    }

    public void setActivities(String activities) {
        Activities = activities;
    }

    public String getWeblinks() {
        return Weblinks;
    }

    public void setWeblinks(String weblinks) {
        Weblinks = weblinks;
    }

    public String getProfessions() {
        return Professions;
    }

    public void setProfessions(String professions) {
        Professions = professions;
    }

    public String getLookingAround() {
        return LookingAround;
    }

    public void setLookingAround(String lookingAround) {
        LookingAround = lookingAround;
    }
}
