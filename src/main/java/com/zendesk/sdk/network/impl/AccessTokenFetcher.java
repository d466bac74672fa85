/*
 * Requests access tokens for an Identity through AccessService, using either the regular or the
 * anonymous endpoint. Each call wraps the identity in a new AuthenticationRequestWrapper and
 * enqueues the request asynchronously. The callback is invoked later, through a
 * RetrofitZendeskCallbackAdapter that uses a shared extractor to pass on only the AccessToken.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AuthenticationRequestWrapper;
import com.zendesk.sdk.model.access.AuthenticationResponse;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.AccessService;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

class AccessTokenFetcher {

    private final AccessService accessService;

    /**
     * Stateless, so one static instance serves every request; it unwraps the AccessToken from the
     * AuthenticationResponse body.
     */
    private static final RetrofitZendeskCallbackAdapter.RequestExtractor<AuthenticationResponse, AccessToken> responseExtractor =
            new RetrofitZendeskCallbackAdapter.RequestExtractor<AuthenticationResponse, AccessToken>() {

                @Override
                public AccessToken extract(AuthenticationResponse source) {
                    return source.getAuthentication();
                }
            };

    public AccessTokenFetcher(AccessService accessService) {
        this.accessService = accessService;
    }


    void authenticate(Identity identity, ZendeskCallback<AccessToken> callback) {
        AuthenticationRequestWrapper authenticationRequestWrapper = new AuthenticationRequestWrapper();
        authenticationRequestWrapper.setUser(identity);

        accessService.getAuthToken(authenticationRequestWrapper)
                .enqueue(new RetrofitZendeskCallbackAdapter<>(callback, responseExtractor));
    }


    /**
     * Builds the same wrapper as authenticate and differs only in the AccessService endpoint it
     * calls.
     */
    void authenticateAnonymously(Identity identity, ZendeskCallback<AccessToken> callback) {
        AuthenticationRequestWrapper authenticationRequestWrapper = new AuthenticationRequestWrapper();
        authenticationRequestWrapper.setUser(identity);
        accessService.getAuthTokenForAnonymous(authenticationRequestWrapper)
                .enqueue(new RetrofitZendeskCallbackAdapter<>(callback, responseExtractor));
    }
}
