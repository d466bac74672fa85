package com.zendesk.sdk.model.access;

import com.google.gson.annotations.SerializedName;

/**
 * An access token issued for the current identity, sent as a bearer token on later calls.
 */
public class AccessToken {

    /**
     * There is no setter, so only JSON parsing fills this.
     */
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
