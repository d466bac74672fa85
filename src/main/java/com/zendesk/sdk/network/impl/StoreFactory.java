package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.storage.StorageInjector;
import com.zendesk.sdk.storage.StorageStore;

/**
 * Every method builds both stores from the same ApplicationScope and returns them as one bundle.
 */
class StoreFactory {


    /**
     * Creates all stores that are needed to power the sdk.
     *
     * @return a bundle to hold all stores
     */

    static StoreBundle createStores(ApplicationScope applicationScope) {

        // The provider store and the storage store come from separate modules but share the scope.
        ProviderStore providerStore = ProviderModule.createProviderStore(applicationScope);
        StorageStore storageStore = StorageInjector.injectStorageStore(applicationScope);

        return new StoreBundle(providerStore, storageStore);
    }


    /**
     * Creates stub versions of the stores.
     *
     * @return a bundle to hold all stub stores
     */
    static StoreBundle createStubStores(ApplicationScope applicationScope){

        // Mirrors createStores, with stub stores from both modules.
        ProviderStore providerStore = ProviderModule.createStubProviderStore(applicationScope);
        StorageStore storageStore = StorageInjector.injectStubStorageStore(applicationScope);

        return new StoreBundle(providerStore, storageStore);

    }

}
