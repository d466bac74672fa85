/*
 * Identity storage for use before initialisation: every method logs that Zendesk is not
 * initialised, and nothing is persisted. Reads return empty strings or newly created empty
 * objects.
 */
package com.zendesk.sdk.storage;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.Identity;

/*package*/ class StubIdentityStorage implements IdentityStorage {
    @Override
    public Identity getIdentity() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Returns a new StubIdentity on each call, so two calls never return the same instance.
        return new StubIdentity();
    }

    @Override
    public void storeIdentity(Identity identity) {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public Identity anonymiseIdentity() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Nothing is destroyed; it returns a fresh empty identity, the same as getIdentity.
        return new StubIdentity();
    }

    @Override
    public String getUUID() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Empty string, never null.
        return "";
    }

    @Override
    public String getStoredAccessTokenAsBearerToken() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Empty string, never null, since storeAccessToken keeps nothing.
        return "";
    }

    @Override
    public AccessToken getStoredAccessToken() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // A new default-constructed AccessToken on each call; storeAccessToken never affects it.
        return new AccessToken();
    }

    @Override
    public void storeAccessToken(AccessToken accessToken) {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public String getCacheKey() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Empty cache key; nothing in this class registers it as user storage.
        return "";
    }

    @Override
    public void clearUserData() {
        String TAG = "StubIdentityStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }
}
