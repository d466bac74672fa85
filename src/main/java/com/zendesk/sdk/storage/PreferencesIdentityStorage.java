/*
 * Saves the user's identity, access token and a device UUID in a private SharedPreferences file,
 * with Gson turning objects into JSON strings and back. An identity is stored as two entries, its
 * JSON and a type tag, and getIdentity uses the tag to pick which class to deserialise into.
 * Storing an anonymous identity also overwrites the stored UUID with its sdkGuid, so getUUID
 * returns that value afterwards. anonymiseIdentity reads through getIdentity and writes back
 * through storeIdentity. With a null context every read returns null and every write is skipped,
 * except getUUID, which still generates a value.
 */
package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.util.StringUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Identity storage that utilises application's preference storage.
 */
class PreferencesIdentityStorage implements IdentityStorage {

    private static final String TAG = PreferencesIdentityStorage.class.getSimpleName();

    /**
     * Filled with the raw token string by getStoredAccessTokenAsBearerToken, so a token "abc"
     * becomes "Bearer abc".
     */
    private final String bearerTokenFormat = "Bearer %s";
    private final SharedPreferences preferences;
    private final Gson gson;

    /**
     * @param context - A context to get an Android preference manager
     * @param gson    - To perform serialisation/deserialisation
     */
    PreferencesIdentityStorage(final Context context, final Gson gson) {
        // A null context leaves preferences null, and each method checks for that before touching
        // storage.
        preferences = context == null ? null : context.getSharedPreferences("zendesk-token", Context.MODE_PRIVATE);
        if (preferences == null) {
            Logger.w(TAG, "Storage was not initialised, user token will not be stored.");
        }
        // Not null-checked here; it is used whenever stored JSON is present or an identity or
        // token is saved.
        this.gson = gson;
    }

    @Override
    public Identity anonymiseIdentity() {
        // Stays null when storage is missing or no identity is stored.
        Identity anonymisedIdentity = null;
        if (preferences == null) {
            Logger.e(TAG, "Cannot anonymise identity as the storage is null");
        } else {
            Identity currentIdentity = getIdentity();
            if (currentIdentity == null) {
                Logger.w(TAG, "Cannot anonymise a null identity.");
            } else if (!(currentIdentity instanceof AnonymousIdentity)) {
                Logger.d(TAG, "Identity is not anonymous, no anonymisation is required");
                anonymisedIdentity = currentIdentity;
            } else {
                AnonymousIdentity anonymousIdentityToAnonymise = (AnonymousIdentity) currentIdentity;
                anonymisedIdentity = anonymousIdentityToAnonymise;
                // Only an anonymous identity that still carries an email or a name is rebuilt; one
                // with neither is returned as it is, with no write.
                boolean setAnonymous = StringUtils.hasLength(anonymousIdentityToAnonymise.getEmail()) || StringUtils.hasLength(anonymousIdentityToAnonymise.getName());
                if (setAnonymous) {
                    // Anonymise identity by creating a new anon identity with only the external ID and store it
                    anonymisedIdentity = new AnonymousIdentity.Builder()
                            .withExternalIdentifier(anonymousIdentityToAnonymise.getExternalId())
                            .build();
                    // Overwrites the stored identity JSON and type, and the uuid too if the new
                    // identity's sdkGuid has length.
                    storeIdentity(anonymisedIdentity);
                }
            }
        }
        return anonymisedIdentity;
    }

    @Override
    public void clearUserData() {
        // Removes every entry in this file, including the identity, the token and the uuid.
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    @Override
    public String getCacheKey() {
        // The same constant as the preference file name, so two instances of this class always
        // report equal cache keys.
        return "zendesk-token";
    }

    @Override
    public Identity getIdentity() {
        Identity identity = null;

        if (preferences != null) {
            String serializedIdentity = preferences.getString("zendesk-identity", null);
            String identityAuthenticationType = preferences.getString("zendesk-identity-type", null);

            // Both the JSON and the type tag must be non-empty; if either is missing, the result
            // is null.
            if (StringUtils.hasLength(serializedIdentity) && StringUtils.hasLength(identityAuthenticationType)) {
                AuthenticationType authenticationType = AuthenticationType.getAuthType(identityAuthenticationType);

                // Any tag that maps to neither JWT nor ANONYMOUS gives a null identity.
                if (AuthenticationType.JWT == authenticationType) {
                    Logger.d(TAG, "Loading Jwt identity");
                    identity = gson.fromJson(serializedIdentity, JwtIdentity.class);
                } else if (AuthenticationType.ANONYMOUS == authenticationType) {
                    Logger.d(TAG, "Loading Anonymous identity");
                    identity = gson.fromJson(serializedIdentity, AnonymousIdentity.class);
                } else {
                    Logger.e(TAG, "Unknown identity type, identity will be null");
                }
            }
        }

        return identity;
    }

    @Override
    public AccessToken getStoredAccessToken() {
        AccessToken storedToken = null;

        if (preferences != null) {
            String json = preferences.getString("stored_token", null);

            // An absent or empty token entry gives null rather than an empty token.
            if (StringUtils.hasLength(json)) {
                storedToken = gson.fromJson(json, AccessToken.class);
            }
        }

        return storedToken;
    }

    @Override
    public String getStoredAccessTokenAsBearerToken() {
        AccessToken storedAccessToken = getStoredAccessToken();

        if (storedAccessToken == null) {
            Logger.w(TAG, "There is no stored access token, have you initialised an identity and requested an access token?");
        }
        // Locale.US keeps the formatting independent of the device locale.
        return storedAccessToken == null ? null : String.format(Locale.US, bearerTokenFormat, storedAccessToken.getAccessToken());
    }

    @Override
    public String getUUID() {
        String uuid;

        // contains separates a stored UUID from an absent one, so the empty-string default only
        // applies when the key exists.
        if (preferences != null && preferences.contains("uuid")) {
            Logger.d(TAG, "Fetching UUID from preferences store");
            uuid = preferences.getString("uuid", "");
        } else {
            Logger.d(TAG, "Generating new UUID");
            // When preferences is null nothing is persisted, so each call returns a different
            // random UUID.
            uuid = UUID.randomUUID().toString();

            if (preferences != null) {
                Logger.d(TAG, "Storing new UUID in preference store");
                // Stored so that later calls return this same value.
                preferences.edit()
                        .putString("uuid", uuid)
                        .apply();
            }

        }

        return uuid;
    }

    @Override
    public void storeAccessToken(final AccessToken storedToken) {
        // A null token is ignored; a non-null one replaces any previously stored token.
        if (preferences != null && storedToken != null) {
            String json = gson.toJson(storedToken);
            preferences.edit().putString("stored_token", json).apply();
        }
    }

    @Override
    public void storeIdentity(final Identity mobileSdkIdentity) {
        if (preferences == null) {
            Logger.e(TAG, "Storage is not initialised, will not store the identity");
        } else if (mobileSdkIdentity == null) {
            Logger.e(TAG, "identity is null, will not store the identity");
        } else {
            String identityJson = null;
            String identityType = null;
            // Stays null for JWT identities, so storing one leaves the existing uuid untouched.
            String sdkGuid = null;

            if (mobileSdkIdentity instanceof AnonymousIdentity) {
                Logger.d(TAG, "Storing anonymous identity");
                identityJson = gson.toJson(mobileSdkIdentity, AnonymousIdentity.class);
                identityType = AuthenticationType.ANONYMOUS.getAuthenticationType();

                // The anonymous identity's sdkGuid is also stored as the uuid
                sdkGuid = ((AnonymousIdentity) mobileSdkIdentity).getSdkGuid();
            } else if (mobileSdkIdentity instanceof JwtIdentity) {
                Logger.d(TAG, "Storing jwt identity");
                identityJson = gson.toJson(mobileSdkIdentity, JwtIdentity.class);
                identityType = AuthenticationType.JWT.getAuthenticationType();
            } else {
                Logger.e(TAG, "Unknown authentication type, identity will not be stored");
            }

            // An unknown Identity subclass leaves identityJson null, so nothing is written.
            if (StringUtils.hasLength(identityJson) && identityType != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // Both entries go through one editor, so a single apply saves them together, and
                // getIdentity needs both of them.
                editor.putString("zendesk-identity", identityJson)
                        .putString("zendesk-identity-type", identityType);

                if (StringUtils.hasLength(sdkGuid)) {
                    editor.putString("uuid", sdkGuid);
                }

                editor.apply();
            }
        }
    }
}
