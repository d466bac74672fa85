/*
 * Tests the storages that StorageInjector builds for a test SDK scope on the Robolectric
 * application, with no server involved. Identity and access token round-trips, request ids and
 * comment counts, settings freshness and unreadable settings, and the replacement of registered
 * user storages are each checked. Each test reads values back through the same store that wrote
 * them.
 */
package com.zendesk.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.impl.DefaultSdkOptions;
import com.zendesk.sdk.network.impl.TestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private Context context;
    private StorageStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A scope with default options and a base URL that no test here contacts.
        store = StorageInjector.injectStorageStore(
                TestSdk.scope(context, "https://example.org", new DefaultSdkOptions()));
    }

    @Test
    public void identitiesAndTokenAreStoredAndReadBack() {
        IdentityStorage identityStorage = store.identityStorage();
        AnonymousIdentity anonymous = (AnonymousIdentity) new AnonymousIdentity.Builder()
                .withEmailIdentifier("ann@example.org")
                .withNameIdentifier("Ann")
                .withExternalIdentifier("ext-1")
                .build();

        identityStorage.storeIdentity(anonymous);
        AnonymousIdentity readBack = (AnonymousIdentity) identityStorage.getIdentity();
        assertEquals("Ann", readBack.getName());
        // getUUID returns the stored identity's SDK guid.
        assertEquals(anonymous.getSdkGuid(), identityStorage.getUUID());

        // Anonymising drops the email and the name but keeps the external id, and the stored
        // identity reflects the change.
        AnonymousIdentity anonymised = (AnonymousIdentity) identityStorage.anonymiseIdentity();
        assertNull(anonymised.getEmail());
        assertNull(anonymised.getName());
        assertEquals("ext-1", ((AnonymousIdentity) identityStorage.getIdentity()).getExternalId());

        // Storing a JWT identity replaces the anonymous one.
        identityStorage.storeIdentity(new JwtIdentity("jwt-user"));
        assertEquals("jwt-user", ((JwtIdentity) identityStorage.getIdentity()).getJwtUserIdentifier());

        identityStorage.storeAccessToken(new Gson().fromJson("{\"access_token\":\"t1\"}", AccessToken.class));
        // The bearer form prefixes the stored token with "Bearer ", so t1 becomes "Bearer t1".
        assertEquals("Bearer t1", identityStorage.getStoredAccessTokenAsBearerToken());
    }

    @Test
    public void requestIdsAndCommentCountsAreStored() {
        RequestStorage requestStorage = store.requestStorage();
        requestStorage.storeRequestId("1");
        requestStorage.storeRequestId("2");
        requestStorage.storeRequestId("1");
        requestStorage.storeRequestId("");
        // A repeated id and the empty id are ignored, and first-insertion order is kept: 1, 1, 2
        // and empty give [1, 2].
        assertEquals(Arrays.asList("1", "2"), requestStorage.getStoredRequestIds());

        requestStorage.setCommentCount("1", 3);
        assertEquals(Integer.valueOf(3), requestStorage.getCommentCount("1"));
        // An id with no count yields null, not zero.
        assertNull(requestStorage.getCommentCount("2"));

        // With a null context, writes are dropped and reads return null instead of failing.
        RequestStorage noStorage = new PreferencesRequestStorage(null);
        noStorage.setCommentCount("1", 3);
        assertNull(noStorage.getCommentCount("1"));
    }

    @Test
    public void settingsAreFreshWithinTheHourAndUnreadableOnesAreDeleted() {
        SdkSettingsStorage settingsStorage = store.sdkSettingsStorage();
        // Nothing is stored yet, so the settings are not up to date.
        assertFalse(settingsStorage.areSettingsUpToDate(1L, TimeUnit.HOURS));

        settingsStorage.setStoredSettings(new SafeMobileSettings(new MobileSettings()));
        assertTrue(settingsStorage.areSettingsUpToDate(1L, TimeUnit.HOURS));

        // Writes unparsable JSON to the preference file and key that the settings storage reads.
        // Reading then gives null mobile settings and removes the stored entry.
        context.getSharedPreferences("ZendeskConfigStorage", Context.MODE_PRIVATE).edit()
                .putString("mobileconfiguration", "{not json").apply();
        assertNull(settingsStorage.getStoredSettings().getMobileSettings());
        assertFalse(settingsStorage.hasStoredSdkSettings());
    }

    @Test
    public void aSecondStorageOfTheSameClassReplacesTheFirst() {
        SdkStorage sdkStorage = store.sdkStorage();
        RecordingStorage first = new RecordingStorage("a");
        RecordingStorage sameKey = new RecordingStorage("a");
        RecordingStorage otherKey = new RecordingStorage("b");

        sdkStorage.registerUserStorage(first);
        // Registering another storage of the same class with the same cache key replaces the first
        // without clearing it.
        sdkStorage.registerUserStorage(sameKey);
        assertEquals(0, first.cleared);
        // A different key clears the storage being replaced (sameKey.cleared becomes 1). Only one
        // storage stays registered.
        sdkStorage.registerUserStorage(otherKey);
        assertEquals(1, sameKey.cleared);
        assertEquals(1, sdkStorage.getUserStorage().size());

        // Clears the registered storage and empties the registry.
        sdkStorage.clearUserData();
        assertEquals(1, otherKey.cleared);
        assertTrue(sdkStorage.getUserStorage().isEmpty());
    }

    /**
     * Counts clearUserData calls and reports the cache key given at construction.
     */
    private static class RecordingStorage implements SdkStorage.UserStorage {
        private final String cacheKey;
        private int cleared;

        RecordingStorage(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public String getCacheKey() {
            return cacheKey;
        }

        @Override
        public void clearUserData() {
            cleared++;
        }
    }
}
