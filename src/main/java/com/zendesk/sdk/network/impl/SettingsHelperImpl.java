/*
 * Loads settings through the base provider and never reports an error to its caller. A failure is
 * logged and then delivered as a successful result of null. Callers must therefore treat null
 * settings as unavailable.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.SettingsHelper;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * Loads the settings through the base provider; an error hands the callback null settings.
 */
class SettingsHelperImpl implements SettingsHelper {

    private static final String LOG_TAG = "SettingsHelper";

    private final BaseProvider baseProvider;

    SettingsHelperImpl(BaseProvider baseProvider) {
        this.baseProvider = baseProvider;
    }

    @Override
    public void loadSetting(final ZendeskCallback<SafeMobileSettings> callback) {
        // The inner callback overrides both outcomes, so neither one is left to a default
        // forwarding path.
        baseProvider.getSdkSettings(new ZendeskCallback<SafeMobileSettings>() {
            @Override
            public void onSuccess(SafeMobileSettings settings) {
                if (callback != null) {
                    callback.onSuccess(settings);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                // The reason is only logged here; the caller does not receive it.
                Logger.e(LOG_TAG, "Error loading settings: %s", error.getReason());
                if (callback != null) {
                    // Failure reaches the caller as onSuccess with null, so there is no onError
                    // path to handle.
                    callback.onSuccess(null);
                }
            }
        });
    }
}
