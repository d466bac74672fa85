/*
 * Checks that before initialisation the providers do not answer and storage does not keep
 * anything: a category request never reaches its callback, and a stored request id does not come
 * back. Init with an empty url leaves the SDK uninitialised. Once init is given a backend url, a
 * stored id comes back as expected.
 */
package com.zendesk.sdk.network.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.storage.RequestStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import backend.SupportBackend;

/**
 * Runs in a JVM of its own (see the pom), so that the SDK starts uninitialised.
 */
@RunWith(RobolectricTestRunner.class)
public class ZendeskConfigStartTest {

    @Test
    public void storageAndProvidersDoNothingUntilInitIsGivenAUrl() {
        TestSdk.Result<List<Category>> categories = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().helpCenterProvider().getCategories(categories);
        ZendeskConfig.INSTANCE.storage().requestStorage().storeRequestId("1");
        // Idling the main looper lets any queued callback run, so a done flag that is still false
        // means the call was never answered.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(categories.done);
        assertTrue(ZendeskConfig.INSTANCE.storage().requestStorage().getStoredRequestIds().isEmpty());

        // Init with an empty url returns without throwing but leaves isInitialized false.
        ZendeskConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), "", "app-id", "client-id");
        assertFalse(ZendeskConfig.INSTANCE.isInitialized());

        SupportBackend backend = new SupportBackend().start();
        try {
            TestSdk.init(backend.url());
            assertTrue(ZendeskConfig.INSTANCE.isInitialized());
            RequestStorage requestStorage = ZendeskConfig.INSTANCE.storage().requestStorage();
            // Only after a successful init does an id stored through the same storage accessor
            // come back.
            requestStorage.storeRequestId("1");
            assertEquals(Collections.singletonList("1"), requestStorage.getStoredRequestIds());
        } finally {
            backend.stop();
        }
    }
}
