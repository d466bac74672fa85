/*
 * Sends push register and unregister calls through a PushRegistrationService without blocking.
 * Each method builds a call with the bearer token, enqueues it, and wraps the caller's
 * ZendeskCallback in a RetrofitZendeskCallbackAdapter, so the outcome arrives on that callback
 * later.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.push.PushRegistrationRequestWrapper;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;
import com.zendesk.sdk.network.PushRegistrationService;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

class PushRegistrationClient {

    private final PushRegistrationService service;

    PushRegistrationClient(PushRegistrationService service) {
        this.service = service;
    }

    public void enqueueRegistration(final String bearerAuthorizationToken,
                                    final PushRegistrationRequestWrapper pushRegistrationRequestWrapper,
                                    final ZendeskCallback<PushRegistrationResponseWrapper> callback) {
        // Enqueue runs the call asynchronously, so this method returns before any response exists.
        service.registerDevice(bearerAuthorizationToken, pushRegistrationRequestWrapper)
                .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
    }

    public void enqueueUnregistration(final String bearerAuthorizationToken,
                                      final String pushRegistrationId,
                                      final ZendeskCallback<Void> callback) {
        // The callback is typed Void, so success carries no result body.
        service.unregisterDevice(bearerAuthorizationToken, pushRegistrationId)
                .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
    }

}
