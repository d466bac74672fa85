package com.zendesk.sdk.storage;

import com.zendesk.logger.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stores additional UserStorage implementations registered on the SDK
 */
class DefaultSdkStorage implements SdkStorage {

    private static final String TAG = DefaultSdkStorage.class.getSimpleName();

    private final Set<UserStorage> userStorages = Collections.synchronizedSet(new LinkedHashSet<UserStorage>());

    @Override
    public void clearUserData() {

        if (userStorages == null) {
            Logger.w(TAG, "Additional user storage is null, returning...");
        } else {
            // Iterating a synchronizedSet needs a lock on the set itself; without it a concurrent
            // register could throw ConcurrentModificationException.
            synchronized (userStorages) {
                for (UserStorage storage : userStorages) {
                    if (storage != null) {
                        storage.clearUserData();
                    }
                }
            }

            // After clearing, every registered storage is dropped, so storages must be registered
            // again.
            userStorages.clear();
        }
    }

    @Override
    public Set<UserStorage> getUserStorage() {
        // This is a read-only view of the live set, so callers see later changes, and any
        // iteration over it must also lock on the set.
        return Collections.unmodifiableSet(userStorages);
    }

    @Override
    public void registerUserStorage(final UserStorage userStorage) {
        boolean duplicateStorageRemoved = false;

        if (userStorages == null) {
            Logger.e(TAG, "Additional storage set is null, returning...");
        } else if (userStorage == null) {
            Logger.e(TAG, "Supplied UserStorage is null, returning...");
        } else {

            // Duplicates are found by exact class, so only one instance per implementation is kept
            synchronized (userStorages) {
                Iterator<UserStorage> iterator = userStorages.iterator();
                while (iterator.hasNext() && !duplicateStorageRemoved) {
                    UserStorage possibleDuplicate = iterator.next();
                    if (possibleDuplicate != null && possibleDuplicate.getClass().equals(userStorage.getClass())) {

                        Logger.d(TAG, "There is already an instance of %s registered, will not add a duplicate", userStorage.getClass().getSimpleName());

                        // If the cache key is unchanged the old instance is replaced without
                        // clearing its data, so the new instance keeps the stored data.
                        boolean profileHasChanged = !possibleDuplicate.getCacheKey().equals(userStorage.getCacheKey());
                        if (profileHasChanged) {  // The cache key has changed, clear the user data of the old instance before replacing it
                            possibleDuplicate.clearUserData();
                        }
                        iterator.remove();
                        duplicateStorageRemoved = true;
                    }
                }

                // The add happens under the same lock, so no other thread can add between the
                // removal and this add.
                boolean addedToSet = userStorages.add(userStorage);
                Logger.d(TAG, "Additional user storage size %s, modified %s", userStorages.size(), addedToSet);
            }
        }
    }
}
