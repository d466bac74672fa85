package com.zendesk.sdk.network;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.service.ZendeskCallback;

/**
 * Provides the means to deal with access tokens.
 */
public interface AccessProvider {

    /**
     * Gets and stores a new access token for the current application user, using the anonymous
     * api.
     *
     * @param anonymousIdentity the anonymous identity of the user
     * @param callback          the callback to post back to, will be a new auth token, or error from server.
     */
    void getAndStoreAuthTokenViaAnonymous(final AnonymousIdentity anonymousIdentity,
                                          final ZendeskCallback<AccessToken> callback);

    /**
     * Gets and stores a new access token for the current application user, using the non anonymous
     * api.
     *
     * @param jwtUserIdentity {@link JwtIdentity} the user identity through JWT
     * @param callback        the callback to post back to, will be a new auth token, or error from server.
     */
    void getAndStoreAuthTokenViaJwt(JwtIdentity jwtUserIdentity, ZendeskCallback<AccessToken> callback);
}
