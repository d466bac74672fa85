package com.zendesk.sdk.model.access;

/**
 * Body of an access token response.
 */
public class AuthenticationResponse {

    /**
     * Filled from the JSON key "authentication" through the field name, so renaming the field
     * breaks parsing.
     */
    private AccessToken authentication;

    public AccessToken getAuthentication() {
        return authentication;
    }
}
