/*
 * SDK storage manager that keeps no registry: registering logs a warning and drops the storage,
 * and clearing has nothing to clear.
 */
package com.zendesk.sdk.storage;

import com.zendesk.logger.Logger;

import java.util.Set;
import java.util.TreeSet;

/*package*/ class StubSdkStorage implements SdkStorage {
    @Override
    public void registerUserStorage(UserStorage storage) {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public Set<UserStorage> getUserStorage() {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Returns a new empty TreeSet on each call, since registered storages are never kept.
        return new TreeSet<>();
    }

    @Override
    public void clearUserData() {
        String TAG = "StubSdkStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }
}
