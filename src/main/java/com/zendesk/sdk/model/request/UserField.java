package com.zendesk.sdk.model.request;

/**
 * The definition of a user field; its key names the field when values are set.
 */
public class UserField {

    /**
     * There are no accessors. Gson fills these by field name.
     */
    private Long id;
    private String key;
    private String title;
}
