package com.zendesk.sdk.model.access;

/**
 * Body of an access token request: the identity to authenticate, sent as "user".
 */
public class AuthenticationRequestWrapper {

    /**
     * The field name "user" is the JSON key. Renaming it changes the request body.
     */
    private Identity user;

    public void setUser(Identity user) {
        this.user = user;
    }
}
