/*
 * Groups one instance of each of the five storage types so they can be cached together as a single
 * unit and handed out through getters. The constructor is package-private, so instances are made
 * inside this package, such as by StorageInjector.injectStorageModule. Every field is final and
 * set once.
 */
package com.zendesk.sdk.storage;

public class StorageModule {
    private final SdkStorage sdkStorage;
    private final IdentityStorage identityStorage;
    private final RequestStorage requestStorage;
    private final SdkSettingsStorage sdkSettingsStorage;
    private final HelpCenterSessionCache helpCenterSessionCache;

    /**
     * No null checks are made; whatever is passed in is returned unchanged by the matching getter.
     */
    StorageModule(final SdkStorage sdkStorage,
                  final IdentityStorage identityStorage,
                  final RequestStorage requestStorage,
                  final SdkSettingsStorage sdkSettingsStorage,
                  final HelpCenterSessionCache helpCenterSessionCache) {
        this.sdkStorage = sdkStorage;
        this.identityStorage = identityStorage;
        this.requestStorage = requestStorage;
        this.sdkSettingsStorage = sdkSettingsStorage;
        this.helpCenterSessionCache = helpCenterSessionCache;
    }

    public HelpCenterSessionCache getHelpCenterSessionCache() {
        return helpCenterSessionCache;
    }

    public IdentityStorage getIdentityStorage() {
        return identityStorage;
    }

    public RequestStorage getRequestStorage() {
        return requestStorage;
    }

    public SdkSettingsStorage getSdkSettingsStorage() {
        return sdkSettingsStorage;
    }

    public SdkStorage getSdkStorage() {
        return sdkStorage;
    }
}
