package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.Identity;

/**
 * Storage interface for user related configuration data
 */
public interface IdentityStorage extends SdkStorage.UserStorage {

    /**
     * Get the current storage identity
     * @return The Identity data
     */
    Identity getIdentity();

    /**
     * Stores the current Identity
     * @param identity The Identity the SDK should use
     */
    void storeIdentity(Identity identity);

    /**
     * Destroys the currently stored Identity and if necessary returns a replacement
     * @return A new Identity
     */
    Identity anonymiseIdentity();

    /**
     * Stable identifier for this storage's user; the stub returns an empty string instead of null.
     */
    String getUUID();

    /**
     * Stored access token formatted for an authorization header; the stub returns an empty string.
     */
    String getStoredAccessTokenAsBearerToken();

    /**
     * The stub returns a fresh AccessToken rather than null, so callers should not rely on null to
     * detect "no token".
     */
    AccessToken getStoredAccessToken();

    /**
     * Persists the token used for later authenticated calls.
     */
    void storeAccessToken(final AccessToken accessToken);

}
