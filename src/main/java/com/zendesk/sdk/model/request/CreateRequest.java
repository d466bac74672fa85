package com.zendesk.sdk.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A new support request to submit; the server's answer carries the id it was given. Attachments
 * are the tokens of uploads made beforehand.
 */
public class CreateRequest {

    /**
     * Left null when sending. Only the server's response fills the id.
     */
    private String id;
    private String description;

    /**
     * Sent as "ticket_form_id". A null id is not set by this class.
     */
    @SerializedName("ticket_form_id")
    private Long ticketFormId;

    @SerializedName("custom_fields")
    private List<CustomField> customFields;

    /**
     * Holds upload tokens from UploadResponse.getToken, not attachment ids.
     */
    private List<String> attachments;

    public String getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTicketFormId(Long ticketFormId) {
        this.ticketFormId = ticketFormId;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
