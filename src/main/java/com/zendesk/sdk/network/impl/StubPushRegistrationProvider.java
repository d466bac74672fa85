/*
 * Stands in for push registration while the SDK has no configuration: each of the four methods
 * writes the same warning under LOG_TAG and returns at once. None of them reads its arguments or
 * calls its callback, so a caller gets neither a response nor an error.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.network.PushRegistrationProvider;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

/*package*/ class StubPushRegistrationProvider implements PushRegistrationProvider {

    /**
     * One tag for every warning this class logs.
     */
    private static final String LOG_TAG = "StubPushRegistrationProvider";

    @Override
    public void unregisterDevice(String pushRegistrationId, ZendeskCallback<Void> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void registerDevice(String pushIdentifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void registerDeviceWithUAChannelId(String pushIdentifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void registerDeviceWithIdentifier(String pushIdentifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
