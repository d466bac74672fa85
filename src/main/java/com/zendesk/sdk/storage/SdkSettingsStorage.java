/*
 * Declares storage for remotely fetched mobile settings: read, write, presence check, delete, and
 * a freshness check against a timeout given with its time unit.
 */
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.settings.SafeMobileSettings;

import java.util.concurrent.TimeUnit;

/**
 * Storage interface for remotely fetched Zendesk mobile settings.
 */
public interface SdkSettingsStorage {

    SafeMobileSettings getStoredSettings();

    void setStoredSettings(SafeMobileSettings settings);

    boolean hasStoredSdkSettings();

    void deleteStoredSettings();

    boolean areSettingsUpToDate(long timeoutMillis, TimeUnit timeUnit);

}
