package com.zendesk.sdk.network;

import com.zendesk.sdk.model.access.AuthenticationRequestWrapper;
import com.zendesk.sdk.model.access.AuthenticationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The authentication services for obtaining a new auth token for the current user of the application
 * Executed synchronously.
 */
public interface AccessService {

    /**
     * Gets an auth token for the current application user, using the anonymous api.
     *
     * @param authenticationRequestWrapper The authentication request, must contain either
     *                                     AnonymousIdentity, or a JwtIdentity.
     */
    @POST("/access/sdk/anonymous")
    Call<AuthenticationResponse> getAuthTokenForAnonymous(@Body AuthenticationRequestWrapper authenticationRequestWrapper);

    /**
     * Gets an auth token for the current application user using a JwtIdentity
     *
     * @param request {@link AuthenticationRequestWrapper} containing the identity to authenticate.
     */
    @POST("/access/sdk/jwt")
    Call<AuthenticationResponse> getAuthToken(@Body AuthenticationRequestWrapper request);
}
