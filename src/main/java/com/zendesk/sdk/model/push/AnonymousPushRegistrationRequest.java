package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * A push registration for an anonymous user, who is recognised by the SDK GUID.
 */
public class AnonymousPushRegistrationRequest extends PushRegistrationRequest {

    /**
     * Sent as "sdk_guid" in the same JSON object as the inherited fields.
     */
    @SerializedName("sdk_guid")
    private String sdkGuid;

    public void setSdkGuid(String sdkGuid) {
        this.sdkGuid = sdkGuid;
    }
}
