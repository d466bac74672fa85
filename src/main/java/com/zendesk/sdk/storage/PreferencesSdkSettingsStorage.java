/*
 * Caches the mobile settings as JSON in a private SharedPreferences file, together with the time
 * they were saved in milliseconds. areSettingsUpToDate compares the age of that save with a
 * maximum age given by the caller. getStoredSettings always returns a SafeMobileSettings wrapper,
 * which holds null when nothing is stored or the JSON cannot be parsed, and it deletes settings it
 * cannot parse. Unlike the other preference stores here, the constructor calls the context
 * directly, so a null context throws NullPointerException.
 */
package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.model.settings.SafeMobileSettings;

import java.util.concurrent.TimeUnit;

/**
 * Sdk settings storage that utilises the application preference storage and Android shared preferences
 * to store the settings.
 */
class PreferencesSdkSettingsStorage implements SdkSettingsStorage {

    private static final String TAG = SdkSettingsStorage.class.getSimpleName();

    private final SharedPreferences preferences;
    private final Gson gson;

    /**
     * @param context - A context to get an Android preference manager
     * @param gson    - To perform serialisation/deserialisation
     */
    PreferencesSdkSettingsStorage(Context context, Gson gson) {
        this.preferences = context.getSharedPreferences("ZendeskConfigStorage", Context.MODE_PRIVATE);
        this.gson = gson;
    }

    @Override
    public boolean areSettingsUpToDate(long cacheAge, TimeUnit timeUnit) {
        Long savedTime = preferences.getLong("mobileconfigurationtimestamp", -1);

        // Example: saved at 1,000,000 ms with a maximum age of one hour, which is 3,600,000 ms;
        // the settings count as up to date until 4,600,000 ms. With no timestamp stored, the -1
        // default gives false.
        return savedTime != -1 && System.currentTimeMillis() - savedTime < TimeUnit.MILLISECONDS.convert(cacheAge, timeUnit);
    }

    @Override
    public void deleteStoredSettings() {
        Logger.d(TAG, "Deleting stored settings");
        // Clearing the whole file removes both the JSON and the timestamp, so areSettingsUpToDate
        // then returns false.
        preferences
                .edit()
                .clear()
                .apply();
    }

    @Override
    public SafeMobileSettings getStoredSettings() {
        String savedMobileSettings = preferences.getString("mobileconfiguration", null);
        MobileSettings mobileSettings = null;

        if (savedMobileSettings != null) {
            Logger.d(TAG, "Found stored settings");
            try {
                mobileSettings = gson.fromJson(savedMobileSettings, MobileSettings.class);
                Logger.d(TAG, "Successfully deserialised settings from storage");
            } catch (JsonSyntaxException e) {
                Logger.e(TAG, "Error deserialising MobileSettings from storage, going to remove stored settings");
                // Delete the unreadable settings so they are not read again
                deleteStoredSettings();
            }

        } else {
            Logger.w(TAG, "No stored configuration was found, returning null settings");
        }

        // Wrapped even when mobileSettings is null, so callers get a wrapper rather than null.
        return new SafeMobileSettings(mobileSettings);
    }

    @Override
    public boolean hasStoredSdkSettings() {
        // Checks only whether the key exists, not whether its JSON can be read.
        return preferences.contains("mobileconfiguration");
    }


    @Override
    public void setStoredSettings(final SafeMobileSettings mobileSettings) {
        if (mobileSettings == null) {
            Logger.e(TAG, "Not going to save null MobileSettings, use deleteStoredSettings()");
        } else {
            // The wrapped settings are unwrapped before serialising, and the timestamp is written
            // in the same edit, so the cache age is measured from this save.
            String json = gson.toJson(mobileSettings.getMobileSettings());
            preferences.edit()
                    .putString("mobileconfiguration", json)
                    .putLong("mobileconfigurationtimestamp", System.currentTimeMillis())
                    .apply();
            Logger.d(TAG, "Successfully saved settings to storage");
        }
    }
}
