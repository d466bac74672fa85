package com.zendesk.sdk.model.request;

/**
 * A user who takes part in requests, either an agent or an end user.
 */
public class User {

    private Long id;
    private String name;
    /**
     * Primitive, so a JSON without "agent" reads as false, the same as an end user.
     */
    private boolean agent;
    private Attachment photo;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAgent() {
        return agent;
    }

    /**
     * Returns the user's avatar, or null when there is none.
     */
    public Attachment getPhoto() {
        return photo;
    }
}
