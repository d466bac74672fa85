package com.zendesk.sdk.model.access;

/**
 * An identity given by a JWT user identifier, which the server verifies.
 */
public class JwtIdentity implements Identity {

    /**
     * Sent under the JSON key "token", whatever the getter is called.
     */
    private String token;

    public JwtIdentity(String token) {
        this.token = token;
    }

    public String getJwtUserIdentifier() {
        return token;
    }
}
