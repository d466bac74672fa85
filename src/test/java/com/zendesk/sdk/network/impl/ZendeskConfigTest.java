/*
 * Runs the SDK singleton end to end against a local SupportBackend that setUp starts and points
 * the SDK at, and that tearDown stops. Most tests store an identity, trigger a user fetch, then
 * inspect what was written to storage or what reached the backend. They cover cached settings and
 * token, the JWT versus anonymous mismatch, push registration payloads, launch counting for
 * rate-my-app, and the user-agent and COPPA setters. The helpers go through ZendeskConfig.INSTANCE
 * on every call, so they read whatever storage the singleton holds after this test's init.
 */
package com.zendesk.sdk.network.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.network.PushRegistrationProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.RateMyAppStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import backend.SupportBackend;

@RunWith(RobolectricTestRunner.class)
public class ZendeskConfigTest {

    /**
     * A fresh server per test, so state recorded by one test, such as the authentication type or
     * push registrations, does not carry into the next.
     */
    private SupportBackend backend;

    @Before
    public void setUp() {
        // The backend must be started first: init takes the URL that the running backend reports.
        backend = new SupportBackend().start();
        TestSdk.init(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Looked up on each call rather than kept in a field, so it follows the storage that setUp's
     * init installed.
     */
    private IdentityStorage identityStorage() {
        return ZendeskConfig.INSTANCE.storage().identityStorage();
    }

    /**
     * Blocks on the asynchronous callback through Result.await. In the first test, this call is
     * what leaves fresh settings and a token in storage.
     */
    private User getUser() {
        TestSdk.Result<User> user = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().userProvider().getUser(user);
        return user.await();
    }

    @Test
    public void anonymousConfigurationDownloadsSettingsAndTokenOnceAndReusesThem() {
        // Anonymous identity against the backend's default authentication type. The second test
        // has to switch the backend to jwt before a JWT identity can work.
        identityStorage().storeIdentity(new AnonymousIdentity.Builder().withNameIdentifier("Ann").build());

        assertEquals("Ann", getUser().getName());
        SdkSettingsStorage settingsStorage = ZendeskConfig.INSTANCE.storage().sdkSettingsStorage();
        // Settings stored within the last hour count as up to date.
        assertTrue(settingsStorage.areSettingsUpToDate(1L, TimeUnit.HOURS));
        // Kept so the second fetch can be compared against the token issued by the first one.
        AccessToken token = identityStorage().getStoredAccessToken();

        // Stored settings and token are used again: a backend now asking for JWT is not consulted.
        backend.setAuthenticationType("jwt");
        assertEquals("Ann", getUser().getName());
        // The same token string after the second fetch shows that no new token was requested.
        assertEquals(token.getAccessToken(), identityStorage().getStoredAccessToken().getAccessToken());
    }

    @Test
    public void jwtConfigurationFetchesAJwtTokenAndAMismatchDeletesTheSettings() {
        // Set before the first fetch, so the settings that are downloaded name jwt and match the
        // JwtIdentity stored next.
        backend.setAuthenticationType("jwt");
        identityStorage().storeIdentity(new JwtIdentity("jwt-user"));
        // The test expects the returned user to be named after the JWT user identifier.
        assertEquals("jwt-user", getUser().getName());

        // Clearing and storing an anonymous identity means the next fetch cannot reuse the JWT
        // session and must authenticate anonymously against settings that name jwt.
        identityStorage().clearUserData();
        identityStorage().storeIdentity(new AnonymousIdentity.Builder().build());
        TestSdk.Result<User> user = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().userProvider().getUser(user);

        // The failure reason quotes the expected type, 'jwt'. The next assertion shows that the
        // mismatch also removes the stored settings.
        assertTrue(user.awaitError().getReason().contains("'jwt'"));
        SdkSettingsStorage settingsStorage = ZendeskConfig.INSTANCE.storage().sdkSettingsStorage();
        assertFalse(settingsStorage.hasStoredSdkSettings());

        TestSdk.Result<AccessToken> token = new TestSdk.Result<>();
        // A provider built directly over the now-empty settings storage. With no settings,
        // getAccessToken fails and its reason names 'none'.
        new SdkConfigProvider(null, settingsStorage, identityStorage(), null).getAccessToken(null, token);
        assertTrue(token.awaitError().getReason().contains("'none'"));
    }

    @Test
    public void pushRegistrationsReachTheBackendWithTheirTypeLocaleAndIdentity() {
        AnonymousIdentity identity = new AnonymousIdentity.Builder().build();
        // Set before the provider is fetched, so registrations from that provider carry this
        // identity's SDK guid.
        ZendeskConfig.INSTANCE.setIdentity(identity);
        PushRegistrationProvider pushProvider = ZendeskConfig.INSTANCE.provider().pushRegistrationProvider();

        TestSdk.Result<PushRegistrationResponse> device = new TestSdk.Result<>();
        pushProvider.registerDeviceWithIdentifier("device-1", Locale.GERMANY, device);
        assertEquals("device-1", device.await().getIdentifier());
        JsonObject registration = backend.pushRegistration("device-1");
        // Locale.GERMANY is expected to reach the backend as the language tag de-DE.
        assertEquals("de-DE", registration.get("locale").getAsString());
        // A plain device registration sends no token_type. Only the channel-id registration below
        // adds one.
        assertFalse(registration.has("token_type"));
        assertEquals(identity.getSdkGuid(), registration.get("sdk_guid").getAsString());

        AnonymousIdentity second = new AnonymousIdentity.Builder().build();
        ZendeskConfig.INSTANCE.setIdentity(second);
        // The provider is fetched again after setIdentity, and the registration is expected to
        // carry the second identity's guid.
        pushProvider = ZendeskConfig.INSTANCE.provider().pushRegistrationProvider();
        TestSdk.Result<PushRegistrationResponse> channel = new TestSdk.Result<>();
        pushProvider.registerDeviceWithUAChannelId("channel-1", Locale.US, channel);
        // Awaited only for completion; the checks read what the backend recorded.
        channel.await();
        JsonObject channelRegistration = backend.pushRegistration("channel-1");
        assertEquals("urban_airship_channel_id", channelRegistration.get("token_type").getAsString());
        assertEquals(second.getSdkGuid(), channelRegistration.get("sdk_guid").getAsString());

        TestSdk.Result<Void> unregistered = new TestSdk.Result<>();
        // Unregisters the first device by its identifier even though the identity has changed
        // since. Afterwards the backend holds no registration for it.
        pushProvider.unregisterDevice("device-1", unregistered);
        unregistered.await();
        assertNull(backend.pushRegistration("device-1"));
    }

    @Test
    public void rateMyAppCountsLaunchesAgainstTheDownloadedSettings() {
        identityStorage().storeIdentity(new AnonymousIdentity.Builder().build());
        // Called only to download settings into storage; the launch threshold and the delay below
        // come from them.
        getUser();
        RateMyAppStorage rateMyAppStorage = new RateMyAppStorage(RuntimeEnvironment.getApplication());

        // With the backend's settings, 14 launches fall short of the threshold and the 15th meets
        // it.
        for (int i = 0; i < 14; i++) {
            rateMyAppStorage.incrementNumberOfLaunches();
        }
        assertFalse(rateMyAppStorage.isNumberOfLaunchesMet());
        rateMyAppStorage.incrementNumberOfLaunches();
        assertTrue(rateMyAppStorage.isNumberOfLaunchesMet());

        // The can-show time is set 7 days ahead of when it was computed. If that was d ms ago,
        // wait equals 7 days minus d, so the check passes only when d is under 60000 ms.
        long wait = rateMyAppStorage.getCanShowAfterTime() - System.currentTimeMillis();
        assertTrue(wait > TimeUnit.DAYS.toMillis(7) - 60000 && wait <= TimeUnit.DAYS.toMillis(7));
        // A storage with no context reports the threshold as not met instead of failing.
        assertFalse(new RateMyAppStorage(null).isNumberOfLaunchesMet());
    }

    @Test
    public void settersReachTheRequestsAndTheStoredIdentity() {
        identityStorage().storeIdentity(new AnonymousIdentity.Builder()
                .withEmailIdentifier("ann@example.org").withExternalIdentifier("ext-1").build());

        // Added before the fetch so the request carries it. The header is expected to end in a
        // space followed by Host/2.0.
        ZendeskConfig.INSTANCE.addUserAgentHeaderSuffix("Host", "2.0");
        getUser();
        assertTrue(backend.lastHeader("User-Agent").endsWith(" Host/2.0"));

        // Enabling COPPA after the identity is stored rewrites it: the email is dropped and the
        // external id is kept.
        ZendeskConfig.INSTANCE.setCoppaEnabled(true);
        AnonymousIdentity identity = (AnonymousIdentity) identityStorage().getIdentity();
        assertNull(identity.getEmail());
        assertEquals("ext-1", identity.getExternalId());
    }
}
