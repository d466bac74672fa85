/*
 * Fetches the application's mobile settings directly from the settings service, with no SDK
 * configuration step and no token. It wraps the result in SafeMobileSettings, saves that wrapper
 * to settings storage, and then hands it to the caller. Errors pass to the caller through
 * ForwardingCallback and leave storage unchanged.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.network.SdkSettingsService;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

/**
 * Downloads the settings of the application and stores them.
 */
class SdkSettingsProviderImpl implements SdkSettingsProvider {

    private final SdkSettingsService settingsService;
    private final SdkSettingsStorage settingsStorage;
    private final String applicationId;

    SdkSettingsProviderImpl(SdkSettingsService settingsService, SdkSettingsStorage settingsStorage,
                            String applicationId) {
        this.settingsService = settingsService;
        this.settingsStorage = settingsStorage;
        this.applicationId = applicationId;
    }

    @Override
    public void getSettings(final ZendeskCallback<SafeMobileSettings> callback) {
        // Only the application id given at construction identifies the app in this request.
        settingsService.getSettings(applicationId).enqueue(new RetrofitZendeskCallbackAdapter<>(
                new ForwardingCallback<MobileSettings>(callback) {
                    @Override
                    public void onSuccess(MobileSettings mobileSettings) {
                        // The wrapper is built once, and the same object is both stored and
                        // returned.
                        SafeMobileSettings settings = new SafeMobileSettings(mobileSettings);
                        // Storing comes before the callback so the caller's code can already read
                        // the new settings from storage.
                        settingsStorage.setStoredSettings(settings);
                        if (callback != null) {
                            callback.onSuccess(settings);
                        }
                    }
                }));
    }
}
