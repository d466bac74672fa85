package com.zendesk.sdk.model;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.SafeMobileSettings;

/**
 * The result of configuring the SDK: the access token to authorise calls with and the mobile
 * settings they were obtained under.
 */
public class SdkConfiguration {

    /**
     * Either field may be null. Only the token is checked before use.
     */
    private final AccessToken accessToken;
    private final SafeMobileSettings mobileSettings;

    public SdkConfiguration(AccessToken accessToken, SafeMobileSettings mobileSettings) {
        this.accessToken = accessToken;
        this.mobileSettings = mobileSettings;
    }

    public SafeMobileSettings getMobileSettings() {
        return mobileSettings;
    }

    /**
     * Returns the Authorization header value for the access token, or null without a token.
     */
    public String getBearerAuthorizationHeader() {
        // Null lets callers leave out the header. A token "abc" gives "Bearer abc".
        return accessToken == null ? null : "Bearer " + accessToken.getAccessToken();
    }
}
