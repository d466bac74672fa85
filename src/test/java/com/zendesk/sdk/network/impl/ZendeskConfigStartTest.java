package com.zendesk.sdk.network.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.storage.RequestStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import backend.SupportBackend;

/**
 * Runs in a JVM of its own (see the pom), so that the SDK starts uninitialised.
 */
@RunWith(RobolectricTestRunner.class)
public class ZendeskConfigStartTest {

    @Test
    public void storageAndProvidersOnlyLogUntilInitIsGivenAUrl() {
        Logger.setLoggable(true);
        ZendeskConfig.INSTANCE.provider().helpCenterProvider().getCategories(null);
        ZendeskConfig.INSTANCE.storage().requestStorage().storeRequestId("1");

        assertTrue(ZendeskConfig.INSTANCE.storage().requestStorage().getStoredRequestIds().isEmpty());
        assertFalse(ShadowLog.getLogsForTag("StubHelpCenterProvider").isEmpty());

        ZendeskConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), "", "app-id", "client-id");
        assertFalse(ZendeskConfig.INSTANCE.isInitialized());

        SupportBackend backend = new SupportBackend().start();
        try {
            TestSdk.init(backend.url());
            assertTrue(ZendeskConfig.INSTANCE.isInitialized());
            RequestStorage requestStorage = ZendeskConfig.INSTANCE.storage().requestStorage();
            requestStorage.storeRequestId("1");
            assertEquals(Collections.singletonList("1"), requestStorage.getStoredRequestIds());
        } finally {
            backend.stop();
            Logger.setLoggable(false);
        }
    }
}
