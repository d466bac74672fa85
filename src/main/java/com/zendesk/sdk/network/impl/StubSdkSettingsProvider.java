/*
 * Stands in for the settings provider before the SDK is configured: getSettings only logs a
 * warning and never calls its callback, so no settings are delivered.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.service.ZendeskCallback;

/*package*/ class StubSdkSettingsProvider implements SdkSettingsProvider {

    private static final String LOG_TAG = "StubSdkSettingsProvider";

    @Override
    public void getSettings(ZendeskCallback<SafeMobileSettings> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
