/*
 * Unwraps the push_notification_device object of a registration response; the getter returns null
 * when that key is missing.
 */
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a push registration response.
 */
public class PushRegistrationResponseWrapper {

    @SerializedName("push_notification_device")
    private PushRegistrationResponse registrationResponse;

    public PushRegistrationResponse getRegistrationResponse() {
        return registrationResponse;
    }
}
