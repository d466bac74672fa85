package com.zendesk.sdk.model.request;

/**
 * The value of a ticket field, sent with a new request.
 */
public class CustomField {

    /**
     * The id names the ticket field. The value is a string for every field type.
     */
    private Long id;
    private String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }
}
