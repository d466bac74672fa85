package com.zendesk.sdk.network;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.service.ZendeskCallback;

/**
 * Provider to configure SDK with Zendesk
 */
public interface BaseProvider {

    /**
     * Gets SDK settings based on application
     *
     * @param callback {@link ZendeskCallback} to pass back SafeMobileSettings returned from zendesk servers.
     */
    void getSdkSettings(ZendeskCallback<SafeMobileSettings> callback);

    /**
     * Configure SDK settings, where client obtains currently available native settings and post it back to the user.
     *
     * @param callback {@link ZendeskCallback} to pass back SDK Configuration returned from zendesk servers.
     */
    void configureSdk(ZendeskCallback<SdkConfiguration> callback);

    /**
     * Gets the current access token.
     */
    void getAccessToken(SafeMobileSettings settings, ZendeskCallback<AccessToken> callback);
}
