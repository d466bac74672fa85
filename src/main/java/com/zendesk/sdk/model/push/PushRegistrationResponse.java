package com.zendesk.sdk.model.push;

/**
 * A stored push registration. Its identifier is what unregistering the device takes.
 */
public class PushRegistrationResponse {

    private Long id;
    private String identifier;

    /**
     * Null when the response leaves out the identifier.
     */
    public String getIdentifier() {
        return identifier;
    }
}
