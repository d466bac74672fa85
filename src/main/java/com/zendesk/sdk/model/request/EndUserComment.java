package com.zendesk.sdk.model.request;

import java.util.List;

/**
 * A reply of the end user to a request, with the tokens of any uploaded attachments.
 */
public class EndUserComment {

    /**
     * The JSON key "value" carries the reply text.
     */
    private String value;
    /**
     * Upload tokens from UploadResponse.getToken.
     */
    private List<String> attachments;

    public void setValue(String value) {
        this.value = value;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
