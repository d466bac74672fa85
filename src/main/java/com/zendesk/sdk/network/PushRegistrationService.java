/*
 * Declares the Retrofit endpoints that add and remove a device's push registration. Each sends the
 * authorization header unchanged and does nothing until its Call is executed or enqueued.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.push.PushRegistrationRequestWrapper;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Registers and unregisters devices for push notifications.
 */
public interface PushRegistrationService {

    /**
     * The request wrapper is serialised as the JSON body.
     */
    @POST("/api/mobile/push_notification_devices.json")
    Call<PushRegistrationResponseWrapper> registerDevice(@Header("Authorization") String authorization,
                                                         @Body PushRegistrationRequestWrapper request);

    /**
     * The Void response means only the HTTP status tells whether the removal worked.
     */
    @DELETE("/api/mobile/push_notification_devices/{id}.json")
    Call<Void> unregisterDevice(@Header("Authorization") String authorization, @Path("id") String identifier);
}
