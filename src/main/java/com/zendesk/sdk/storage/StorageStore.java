package com.zendesk.sdk.storage;

/**
 * The storages of the SDK, for the current scope.
 */
public interface StorageStore {

    /**
     * The instance that ZendeskConfig.storage() returns is replaced on every scope change.
     */
    HelpCenterSessionCache helpCenterSessionCache();

    IdentityStorage identityStorage();

    RequestStorage requestStorage();

    SdkSettingsStorage sdkSettingsStorage();

    SdkStorage sdkStorage();
}
