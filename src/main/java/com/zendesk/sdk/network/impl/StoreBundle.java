/*
 * Holds a ProviderStore and a StorageStore together, so that both can be created, passed around
 * and retrieved as a single object.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.storage.StorageStore;

class StoreBundle {

    private ProviderStore providerStore;
    private StorageStore storageStore;

    StoreBundle(ProviderStore providerStore, StorageStore storageStore) {
        this.providerStore = providerStore;
        this.storageStore = storageStore;
    }

    public ProviderStore getProviderStore() {
        return providerStore;
    }

    public StorageStore getStorageStore() {
        return storageStore;
    }
}
