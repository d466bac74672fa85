/*
 * Declares one accessor for each provider type the rest of the SDK uses. ProviderModule fills an
 * implementation with either real or stub providers.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.PushRegistrationProvider;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.network.SettingsHelper;
import com.zendesk.sdk.network.UploadProvider;
import com.zendesk.sdk.network.UserProvider;

/**
 * The providers of the SDK, for the current configuration.
 */
public interface ProviderStore {

    HelpCenterProvider helpCenterProvider();

    PushRegistrationProvider pushRegistrationProvider();

    RequestProvider requestProvider();

    SdkSettingsProvider sdkSettingsProvider();

    SettingsHelper uiSettingsHelper();

    UploadProvider uploadProvider();

    UserProvider userProvider();
}
