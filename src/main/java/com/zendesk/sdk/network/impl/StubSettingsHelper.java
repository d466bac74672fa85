/*
 * Placeholder settings helper used before configuration: loadSetting logs a warning and returns
 * without calling the callback, so no settings reach the caller.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.SettingsHelper;
import com.zendesk.service.ZendeskCallback;

/*package*/ class StubSettingsHelper implements SettingsHelper {

    private static final String LOG_TAG = "StubSettingsHelper";

    @Override
    public void loadSetting(ZendeskCallback<SafeMobileSettings> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
