package com.zendesk.sdk.model.request;

/**
 * The result of an upload: the token to attach it to a request with, and the stored file.
 */
public class UploadResponse {

    /**
     * The value that goes into the attachments list of CreateRequest or EndUserComment.
     */
    private String token;
    private Attachment attachment;

    public String getToken() {
        return token;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
