/*
 * Holds one row of the chat landing list, such as a contact's id, name, image, last message, its
 * time, unread count and pin flag, all as Strings. The fragment builds it from server JSON, stores
 * it in the local database and passes it whole as a Serializable Intent extra to the message
 * screen.
 */
package com.calrovex.checkinaround.Messaging;

import java.io.Serializable;

public class ContactsForLanding  implements Serializable {
    /**
     * Every field starts as "", so a field the constructor does not set reads as empty text, not
     * null. Only seven fields are set by the constructor or have accessors. The rest can be
     * reached only by direct access from this package.
     */
    String EntityId="", EntityType="", EntityName="", EntityImage="", LastConversationDateTIme="",
            LastConversation="", ParentGroupId="",isAdmin="",PostingType="", GroupName="",
            PendingGroupJoinRequestCount="",JoinType="",ParentGroupName="", UnreadConversations="",
            FirstChildCount="",ChildCount="",Group_Id="",PostedByProfileName="",GroupImage="",
            PostedByProfileId="",CanMemberLeaveGroup="",ShowGroupMembersNumber="",
            ShowGroupMembers="" ,IsPin ="",DeletedBy ="",isDeleted="",DeletedByProfileId="";

    /**
     * The parameter order (id, image, name, message, time, unread, pin) differs from the field
     * declaration order. Since all are Strings, a swapped argument compiles without error.
     */
    public ContactsForLanding(String EntityId, String EntityImage, String EntityName,
                              String LastConversation, String LastConversationDateTIme,
                              String UnreadConversations,String IsPin) {
        // The parameters share the field names exactly, so this. is what sends each value to the
        // field and not back into the parameter.
        this.EntityId = EntityId;
        this.EntityImage = EntityImage;
        this.EntityName = EntityName;
        this.LastConversation = LastConversation;
        this.LastConversationDateTIme = LastConversationDateTIme;
        this.UnreadConversations = UnreadConversations;
        this.IsPin = IsPin;
    }

    public String getIsPin() {
        return IsPin;
    }

    public void setIsPin(String isPin) {
        IsPin = isPin;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    public String getEntityImage() {
        return EntityImage;
    }

    public void setEntityImage(String entityImage) {
        EntityImage = entityImage;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String entityName) {
        EntityName = entityName;
    }

    public String getLastConversation() {
        return LastConversation;
    }

    public void setLastConversation(String lastConversation) {
        LastConversation = lastConversation;
    }

    public String getLastConversationDateTIme() {
        return LastConversationDateTIme;
    }

    public void setLastConversationDateTIme(String lastConversationDateTIme) {
        LastConversationDateTIme = lastConversationDateTIme;
    }

    public String getUnreadConversations() {
        return UnreadConversations;
    }

    public void setUnreadConversations(String unreadConversations) {
        UnreadConversations = unreadConversations;
    }
}
