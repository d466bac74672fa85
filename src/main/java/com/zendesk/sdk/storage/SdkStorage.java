package com.zendesk.sdk.storage;

import java.util.Set;

/**
 * Interface for SDK Storage Management
 */
public interface SdkStorage {

    /**
     * Register the UserStorage type
     * @param storage the storage to register
     */
    void registerUserStorage(UserStorage storage);

    /**
     * Get the containing UserStorage
     * @return the set of UserStorage
     */
    Set<UserStorage> getUserStorage();

    /**
     * Method to tell each user storage to clear the relevant data.
     */
    void clearUserData();

    /**
     * Interface for User storage
     */
    interface UserStorage {
        /**
         * Identifies the storage's backing cache; RateMyAppStorage returns its preferences file
         * name.
         */
        String getCacheKey();
        /**
         * Called by SdkStorage.clearUserData on each registered storage; clear only per-user data.
         */
        void clearUserData();

    }
}
