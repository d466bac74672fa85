/*
 * StorageStore whose five storages are the stub implementations, each logging a warning rather
 * than storing data. Its constructor is package-private, and
 * StorageInjector.injectStubStorageStore creates one per call.
 */
package com.zendesk.sdk.storage;

public class StubStorageStore implements StorageStore {
    /**
     * Built when the store is constructed; the getters return these same instances for the store's
     * lifetime.
     */
    private final SdkStorage sdkStorage = new StubSdkStorage();
    private final IdentityStorage identityStorage = new StubIdentityStorage();
    private final RequestStorage requestStorage = new StubRequestStorage();
    private final SdkSettingsStorage sdkSettingsStorage = new StubSdkSettingsStorage();
    private final HelpCenterSessionCache helpCenterSessionCache = new StubHelpCenterSessionCache();

    /*package*/ StubStorageStore() {
    }


    @Override
    public HelpCenterSessionCache helpCenterSessionCache() {
        return helpCenterSessionCache;
    }

    @Override
    public IdentityStorage identityStorage() {
        return identityStorage;
    }

    @Override
    public RequestStorage requestStorage() {
        return requestStorage;
    }

    @Override
    public SdkSettingsStorage sdkSettingsStorage() {
        return sdkSettingsStorage;
    }

    @Override
    public SdkStorage sdkStorage() {
        return sdkStorage;
    }
}
