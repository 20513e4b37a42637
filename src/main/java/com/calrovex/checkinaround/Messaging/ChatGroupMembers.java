/*
 * Holds one chat-group member record as eighteen String fields. The constructor sets all eighteen
 * at once, and a matching getter and setter pair reads or replaces each one later. Nothing is
 * parsed or checked, so ids, flags and the join time stay as the raw text passed in. It implements
 * Serializable so a whole instance can be written out and restored as one object.
 */
package com.calrovex.checkinaround.Messaging;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class ChatGroupMembers implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read or assign them directly,
     * bypassing the setters. They have no defaults and stay null unless a non-null argument is
     * passed. Yes/no values such as isAdmin and InvitationPending are Strings, so callers must
     * compare them as text.
     */
    String RowNum,
InvitationId,
    GroupId,
    MobileNo,
    InvitationPending,
    Name,
    CountryCode,
    FirstName,
    LastName,
    isAdmin,
    profileImage,
    ProfileId,
    InvitedBy,
    InvitedByProfileId,
    PostingType,
    MessageType,
    JoinType,
    JoinedOn;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently stores values in the wrong fields. The order here must match each call site
     * exactly.
     */
    public ChatGroupMembers(String rowNum, String invitationId, String groupId, String mobileNo,
                            String invitationPending, String name, String countryCode,
                            String firstName, String lastName, String isAdmin, String profileImage,
                            String profileId, String invitedBy, String invitedByProfileId,
                            String postingType, String messageType, String joinType, String joinedOn) {
        RowNum = rowNum;
        InvitationId = invitationId;
        GroupId = groupId;
        MobileNo = mobileNo;
        InvitationPending = invitationPending;
        Name = name;
        CountryCode = countryCode;
        FirstName = firstName;
        LastName = lastName;
        // The parameter has exactly the same name as the field, so this. is required; without it
        // the parameter would be assigned to itself and the field would stay null. The other
        // fields differ from their parameters by letter case.
        this.isAdmin = isAdmin;
        this.profileImage = profileImage;
        ProfileId = profileId;
        InvitedBy = invitedBy;
        InvitedByProfileId = invitedByProfileId;
        PostingType = postingType;
        MessageType = messageType;
        JoinType = joinType;
        JoinedOn = joinedOn;
    }

    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String rowNum) {
        RowNum = rowNum;
    }

    public String getInvitationId() {
        return InvitationId;
    }

    public void setInvitationId(String invitationId) {
        InvitationId = invitationId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getInvitationPending() {
        return InvitationPending;
    }

    public void setInvitationPending(String invitationPending) {
        InvitationPending = invitationPending;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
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

    public String getIsAdmin() {
        return isAdmin;
    }

    /**
     * As in the constructor, this. keeps the argument from shadowing the field of the same name.
     */
    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getInvitedBy() {
        return InvitedBy;
    }

    public void setInvitedBy(String invitedBy) {
        InvitedBy = invitedBy;
    }

    public String getInvitedByProfileId() {
        return InvitedByProfileId;
    }

    public void setInvitedByProfileId(String invitedByProfileId) {
        InvitedByProfileId = invitedByProfileId;
    }

    public String getPostingType() {
        return PostingType;
    }

    public void setPostingType(String postingType) {
        PostingType = postingType;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getJoinType() {
        return JoinType;
    }

    public void setJoinType(String joinType) {
        JoinType = joinType;
    }

    public String getJoinedOn() {
        return JoinedOn;
    }

    public void setJoinedOn(String joinedOn) {
        JoinedOn = joinedOn;
    }
}
