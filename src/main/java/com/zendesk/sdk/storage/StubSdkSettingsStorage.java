/*
 * Settings storage for use before initialisation: each method logs that Zendesk is not
 * initialised, stores nothing, and reports that nothing is stored or up to date.
 */
package com.zendesk.sdk.storage;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.model.settings.SafeMobileSettings;

import java.util.concurrent.TimeUnit;

/*package*/ class StubSdkSettingsStorage implements SdkSettingsStorage {
    @Override
    public SafeMobileSettings getStoredSettings() {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Wraps a newly constructed MobileSettings on each call, so a non-null settings object is
        // returned even though none is stored.
        return new SafeMobileSettings(new MobileSettings());
    }

    @Override
    public void setStoredSettings(SafeMobileSettings settings) {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public boolean hasStoredSdkSettings() {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
        return false;
    }

    @Override
    public void deleteStoredSettings() {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public boolean areSettingsUpToDate(long timeoutMillis, TimeUnit timeUnit) {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Returns false for any timeout, since setStoredSettings keeps nothing.
        return false;
    }
}
