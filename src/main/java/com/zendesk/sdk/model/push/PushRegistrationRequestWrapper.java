/*
 * Wraps one push registration so that Gson writes it as a JSON object under the
 * push_notification_device key.
 */
package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a push registration call.
 */
public class PushRegistrationRequestWrapper {

    @SerializedName("push_notification_device")
    private PushRegistrationRequest pushRegistrationRequest;

    public void setPushRegistrationRequest(PushRegistrationRequest pushRegistrationRequest) {
        this.pushRegistrationRequest = pushRegistrationRequest;
    }
}
