/*
 * Obtains access tokens from the token fetcher, through either an anonymous or a JWT identity. It
 * wraps the caller's callback so that a token which arrives is written to identity storage before
 * the caller sees it. Errors pass straight to the caller through ForwardingCallback, so nothing is
 * stored when authentication fails.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches access tokens and stores them in the identity storage before handing them on.
 */
class AccessProviderImpl implements AccessProvider {

    private final IdentityStorage identityStorage;
    private final AccessTokenFetcher accessTokenFetcher;

    AccessProviderImpl(IdentityStorage identityStorage, AccessTokenFetcher accessTokenFetcher) {
        this.identityStorage = identityStorage;
        this.accessTokenFetcher = accessTokenFetcher;
    }

    /**
     * The anonymous identity goes to the fetcher unchanged; storeAndForward handles the result.
     */
    @Override
    public void getAndStoreAuthTokenViaAnonymous(AnonymousIdentity anonymousIdentity,
                                                 ZendeskCallback<AccessToken> callback) {
        accessTokenFetcher.authenticateAnonymously(anonymousIdentity, storeAndForward(callback));
    }

    @Override
    public void getAndStoreAuthTokenViaJwt(JwtIdentity jwtUserIdentity, ZendeskCallback<AccessToken> callback) {
        // This takes the same store-then-forward path as the anonymous case, so both kinds of
        // token land in the same storage.
        accessTokenFetcher.authenticate(jwtUserIdentity, storeAndForward(callback));
    }

    /**
     * Builds the wrapper that both authentication paths share. The callback may be null, and the
     * token is still stored in that case.
     */
    private ZendeskCallback<AccessToken> storeAndForward(final ZendeskCallback<AccessToken> callback) {
        return new ForwardingCallback<AccessToken>(callback) {
            @Override
            public void onSuccess(AccessToken accessToken) {
                // Storing comes first so that code run from the caller's onSuccess already finds
                // the token in storage.
                identityStorage.storeAccessToken(accessToken);
                if (callback != null) {
                    callback.onSuccess(accessToken);
                }
            }
        };
    }
}
