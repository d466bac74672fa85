package com.zendesk.sdk.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a comment or an upload, downloadable from its content URL.
 */
public class Attachment {

    private Long id;

    /**
     * The JSON keys use snake case, so each field names its key explicitly.
     */
    @SerializedName("file_name")
    private String fileName;

    @SerializedName("content_url")
    private String contentUrl;

    @SerializedName("content_type")
    private String contentType;

    public Long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returned as the server sends it, and null when missing.
     */
    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentType() {
        return contentType;
    }
}
