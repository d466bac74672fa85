package com.zendesk.sdk.storage;

/**
 * Holds the internal storage implementations used to store the different user data
 * of the Zendesk SDK.
 */
class DefaultStorageStore implements StorageStore {

    private final SdkStorage sdkStorage;
    private final IdentityStorage identityStorage;
    private final RequestStorage requestStorage;
    private final SdkSettingsStorage sdkSettingsStorage;
    private final HelpCenterSessionCache helpCenterSessionCache;

    /**
     * Every storage is held as given, with no null checks; any of them can be null if a caller
     * passes null.
     */
    DefaultStorageStore(SdkStorage sdkStorage,
                        IdentityStorage identityStorage,
                        RequestStorage requestStorage,
                        SdkSettingsStorage sdkSettingsStorage,
                        HelpCenterSessionCache helpCenterSessionCache) {
        this.sdkStorage = sdkStorage;
        this.identityStorage = identityStorage;
        this.requestStorage = requestStorage;
        this.sdkSettingsStorage = sdkSettingsStorage;
        this.helpCenterSessionCache = helpCenterSessionCache;
    }

    /**
     * @return The HelpCenterSessionCache used by the SDK
     */
    @Override
    public HelpCenterSessionCache helpCenterSessionCache() {
        return helpCenterSessionCache;
    }

    /**
     * @return The IdentityStorage used by the SDK
     */
    @Override
    public IdentityStorage identityStorage() {
        return identityStorage;
    }

    /**
     * @return The RequestStorage used by the SDK
     */
    @Override
    public RequestStorage requestStorage() {
        return requestStorage;
    }

    /**
     * @return The SdkSettingsStorage used by the SDK.
     */
    @Override
    public SdkSettingsStorage sdkSettingsStorage() {
        return sdkSettingsStorage;
    }

    /**
     * @return The SdkStorage used by the SDK.
     */
    @Override
    public SdkStorage sdkStorage() {
        return sdkStorage;
    }
}
