/*
 * Value object for a user's account profile: names, mobile number and e-mail with their
 * verification flags, a verification code, country code, name and id, device id, IP address,
 * creation date, profile image with its change time, and a notification setting. The constructor
 * sets all seventeen string fields together, and the getters and setters read and write them with
 * no checks or conversion. Being Serializable, every field, including the verification code and
 * device id, is written out by Java serialization.
 */
package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

public class ProfileDetails implements Serializable {

    String ProfileId;
    String FirstName;
    String LastName;
    String MobileNo;
    /**
     * The accessor names keep this field's lower-case e, giving geteMailAddress and
     * seteMailAddress rather than getEMailAddress.
     */
    String eMailAddress;
    /**
     * CountryCode, CountryName and CountryId are separate fields with no link kept between them,
     * so setting one leaves the other two unchanged.
     */
    String CountryCode;
    String CreatedDate;
    String DeviceId;
    /**
     * Verification and notification flags stay strings exactly as supplied. The class does not map
     * them to booleans, so callers decide what counts as true.
     */
    String isMobileVerified;
    String isEMailVerified;
    String VerificationCode;
    /**
     * The constructor parameter is ipAddress but the field and accessors use IPAddress, so
     * getIPAddress and setIPAddress are the names to call.
     */
    String IPAddress;
    String profileImage;
    String profileImageModifiedOn;
    String AllowNotification;
    String CountryName;
    String CountryId;


    /**
     * Parameter order matters and every parameter is a String, so a misplaced argument, such as
     * countryName and countryId swapped, compiles and is stored silently.
     */
    public ProfileDetails(String profileId, String firstName, String lastName, String mobileNo, String eMailAddress, String countryCode, String createdDate, String deviceId, String isMobileVerified, String isEMailVerified, String verificationCode, String ipAddress, String profileImage, String profileImageModifiedOn, String allowNotification, String countryName, String countryId) {
        ProfileId = profileId;
        FirstName = firstName;
        LastName = lastName;
        MobileNo = mobileNo;
        this.eMailAddress = eMailAddress;
        CountryCode = countryCode;
        CreatedDate = createdDate;
        DeviceId = deviceId;
        this.isMobileVerified = isMobileVerified;
        this.isEMailVerified = isEMailVerified;
        VerificationCode = verificationCode;
        IPAddress = ipAddress;
        this.profileImage = profileImage;
        this.profileImageModifiedOn = profileImageModifiedOn;
        AllowNotification = allowNotification;
        CountryName = countryName;
        CountryId = countryId;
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

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String geteMailAddress() {
        return eMailAddress;
    }

    public void seteMailAddress(String eMailAddress) {
        this.eMailAddress = eMailAddress;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(String isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public String getIsEMailVerified() {
        return isEMailVerified;
    }

    public void setIsEMailVerified(String isEMailVerified) {
        this.isEMailVerified = isEMailVerified;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String ipAddress) {
        IPAddress = ipAddress;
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

    public String getAllowNotification() {
        return AllowNotification;
    }

    public void setAllowNotification(String allowNotification) {
        AllowNotification = allowNotification;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }
}
