package com.zendesk.service;

/**
 * Wraps a callback so that it can be cancelled: after cancel nothing reaches the wrapped callback.
 */
public class SafeZendeskCallback<T> extends ZendeskCallback<T> {

    /**
     * Not final, because cancel drops it; that also lets the wrapped callback and everything it
     * holds be collected.
     */
    private ZendeskCallback<T> callback;

    private SafeZendeskCallback(ZendeskCallback<T> callback) {
        this.callback = callback;
    }

    public static <T> SafeZendeskCallback<T> from(ZendeskCallback<T> callback) {
        return new SafeZendeskCallback<>(callback);
    }

    @Override
    public void onSuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Cannot be undone; a cancelled wrapper stays silent for every later result.
     */
    public void cancel() {
        callback = null;
    }
}
