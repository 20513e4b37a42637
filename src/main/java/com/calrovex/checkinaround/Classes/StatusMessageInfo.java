package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

/**
 * One status message of the user (a get_status_message row). Serializable, because the whole list
 * goes to ActivityStatusList as an intent extra.
 */
public class StatusMessageInfo implements Serializable {
    String StatusMessageId, ProfileId, StatusMessage, CreatedDate;

    public StatusMessageInfo(String statusMessageId, String profileId, String statusMessage, String createdDate) {
        StatusMessageId = statusMessageId;
        ProfileId = profileId;
        StatusMessage = statusMessage;
        CreatedDate = createdDate;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }
}
