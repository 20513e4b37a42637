/*
 * Holds one notification entry as plain strings: who it is for, who sent it, its text and
 * parameters, a pending flag, and the sender's picture details. It implements Serializable, so an
 * instance can be written by Java serialization together with all its String fields. The single
 * constructor fills every field. Paired getters and setters read and replace the fields with no
 * checks or conversion.
 */
package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

public class AllNotifications implements Serializable {

    /**
     * These empty-string defaults are always overwritten, because the only constructor assigns
     * every field from its arguments. A null argument leaves the field null, so getters can still
     * return null.
     */
    String NotificationRequestId = "";
    String NotificationRequestDate = "";
    String ProfileId = "";
    String NotificationMessage = "";
    String NotificationParams = "";
    /**
     * This is kept as text rather than a boolean, so callers compare its string value; no
     * particular values are enforced here.
     */
    String isPending = "";
    String SenderProfileId = "";
    String SenderName = "";
    String profileImage = "";
    /**
     * This is stored next to profileImage as a separate string; nothing here links the two or
     * validates either one.
     */
    String profileImageModifiedOn = "";

    public AllNotifications(String notificationRequestId, String notificationRequestDate, String profileId, String notificationMessage, String notificationParams, String isPending, String senderProfileId, String senderName, String profileImage, String profileImageModifiedOn) {
        NotificationRequestId = notificationRequestId;
        NotificationRequestDate = notificationRequestDate;
        ProfileId = profileId;
        NotificationMessage = notificationMessage;
        NotificationParams = notificationParams;
        this.isPending = isPending;
        SenderProfileId = senderProfileId;
        SenderName = senderName;
        this.profileImage = profileImage;
        this.profileImageModifiedOn = profileImageModifiedOn;
    }

    public String getNotificationRequestId() {
        return NotificationRequestId;
    }

    public void setNotificationRequestId(String notificationRequestId) {
        NotificationRequestId = notificationRequestId;
    }

    public String getNotificationRequestDate() {
        return NotificationRequestDate;
    }

    public void setNotificationRequestDate(String notificationRequestDate) {
        NotificationRequestDate = notificationRequestDate;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getNotificationMessage() {
        return NotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        NotificationMessage = notificationMessage;
    }

    public String getNotificationParams() {
        return NotificationParams;
    }

    public void setNotificationParams(String notificationParams) {
        NotificationParams = notificationParams;
    }

    public String getIsPending() {
        return isPending;
    }

    public void setIsPending(String isPending) {
        this.isPending = isPending;
    }

    public String getSenderProfileId() {
        return SenderProfileId;
    }

    public void setSenderProfileId(String senderProfileId) {
        SenderProfileId = senderProfileId;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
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
}
