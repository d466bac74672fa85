package com.zendesk.sdk.network;

import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.service.ZendeskCallback;

/**
 * Provider for obtaining native settings.
 */
public interface SdkSettingsProvider {

    /**
     * Obtain native settings from configuration server.
     *
     * @param callback Callback to obtain new {@link SafeMobileSettings}
     */
    void getSettings(ZendeskCallback<SafeMobileSettings> callback);
}
