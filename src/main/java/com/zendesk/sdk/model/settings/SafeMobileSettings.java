package com.zendesk.sdk.model.settings;

import com.zendesk.sdk.model.access.AuthenticationType;

import java.util.concurrent.TimeUnit;

/**
 * Null-safe access to {@link MobileSettings}: a missing part gives null, 0 or false instead of
 * an exception.
 */
public class SafeMobileSettings {

    private final MobileSettings mobileSettings;

    public SafeMobileSettings(MobileSettings mobileSettings) {
        this.mobileSettings = mobileSettings;
    }

    /**
     * Returns the wrapped settings, which may be null.
     */
    public MobileSettings getMobileSettings() {
        return mobileSettings;
    }

    /**
     * Returns the required authentication type, or null when it is missing or unknown.
     */
    public AuthenticationType getAuthenticationType() {
        MobileSettings.SdkSettings sdk = getSdk();
        // Gives null both when the settings are missing and when the name is unknown.
        return sdk == null ? null : AuthenticationType.getAuthType(sdk.getAuthentication());
    }

    /**
     * Returns how long to wait before showing the rating dialog, in milliseconds.
     */
    public long getRateMyAppDuration() {
        MobileSettings.RateMyAppSettings rateMyApp = getRateMyApp();
        // Days to milliseconds: 2 days give 172,800,000 ms. Missing settings give 0.
        return rateMyApp == null ? 0L : TimeUnit.DAYS.toMillis(rateMyApp.getDuration());
    }

    public int getRateMyAppVisits() {
        MobileSettings.RateMyAppSettings rateMyApp = getRateMyApp();
        // Missing settings give 0 visits.
        return rateMyApp == null ? 0 : rateMyApp.getVisits();
    }

    public boolean hasHelpCenterSettings() {
        MobileSettings.SdkSettings sdk = getSdk();
        // Checks only that the Help Center settings exist, not their enabled flag.
        return sdk != null && sdk.getHelpCenter() != null;
    }

    /**
     * Every accessor starts here, so a null settings object never throws.
     */
    private MobileSettings.SdkSettings getSdk() {
        return mobileSettings == null ? null : mobileSettings.getSdk();
    }

    private MobileSettings.RateMyAppSettings getRateMyApp() {
        MobileSettings.SdkSettings sdk = getSdk();
        return sdk == null ? null : sdk.getRateMyApp();
    }
}
