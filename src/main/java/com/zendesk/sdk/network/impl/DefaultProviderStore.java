/*
 * Groups one user, help center, push registration, request, upload and SDK settings provider plus
 * a settings helper into a single ProviderStore. Each is fixed at construction and each accessor
 * hands back the same instance every time. The store does no lazy creation, caching logic or null
 * checks, so whatever the constructor receives, null included, is exactly what the matching
 * accessor later returns.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.PushRegistrationProvider;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.network.SettingsHelper;
import com.zendesk.sdk.network.UploadProvider;
import com.zendesk.sdk.network.UserProvider;

class DefaultProviderStore implements ProviderStore {

    private final UserProvider userProvider;

    private final HelpCenterProvider helpCenterProvider;

    private final PushRegistrationProvider pushRegistrationProvider;

    private final RequestProvider requestProvider;

    private final UploadProvider uploadProvider;

    private final SdkSettingsProvider sdkSettingsProvider;

    private final SettingsHelper settingsHelper;


    /**
     * All fields are final, so a built store can never swap a provider. Code that needs a
     * different set must build a new store. Arguments are stored as given, in the order listed.
     */
    DefaultProviderStore(UserProvider userProvider,
            HelpCenterProvider helpCenterProvider,
            PushRegistrationProvider pushRegistrationProvider,
            RequestProvider requestProvider,
            UploadProvider uploadProvider,
            SdkSettingsProvider sdkSettingsProvider,
            SettingsHelper settingsHelper) {
        this.userProvider = userProvider;
        this.helpCenterProvider = helpCenterProvider;
        this.pushRegistrationProvider = pushRegistrationProvider;
        this.requestProvider = requestProvider;
        this.uploadProvider = uploadProvider;
        this.sdkSettingsProvider = sdkSettingsProvider;
        this.settingsHelper = settingsHelper;
    }

    @Override
    public HelpCenterProvider helpCenterProvider() {
        return helpCenterProvider;
    }

    @Override
    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }

    @Override
    public RequestProvider requestProvider() {
        return requestProvider;
    }

    @Override
    public SdkSettingsProvider sdkSettingsProvider() {
        return sdkSettingsProvider;
    }

    /**
     * The accessor name differs from its field: uiSettingsHelper returns the settingsHelper passed
     * as the constructor's last argument.
     */
    @Override
    public SettingsHelper uiSettingsHelper() {
        return settingsHelper;
    }

    @Override
    public UploadProvider uploadProvider() {
        return uploadProvider;
    }

    @Override
    public UserProvider userProvider() {
        return userProvider;
    }
}
