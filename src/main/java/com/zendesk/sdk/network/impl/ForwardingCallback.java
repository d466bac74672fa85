package com.zendesk.sdk.network.impl;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * A callback for an intermediate step: errors go on to the given callback, which may be null.
 */
abstract class ForwardingCallback<T> extends ZendeskCallback<T> {

    /**
     * Typed with a wildcard, so the result type of this step may differ from that of the final
     * callback.
     */
    private final ZendeskCallback<?> callback;

    ForwardingCallback(ZendeskCallback<?> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
