package com.zendesk.sdk.model.request;

/**
 * A comment as the server returns it after it was added to a request.
 */
public class Comment {

    private Long id;
    /**
     * Filled from the JSON; the body is the only value this class exposes.
     */
    private String body;

    public String getBody() {
        return body;
    }
}
