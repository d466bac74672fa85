package com.zendesk.service;

/**
 * Receives the result of an asynchronous call: onSuccess with the result, or onError.
 */
public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    /**
     * Called instead of onSuccess when the call fails.
     */
    public abstract void onError(ErrorResponse error);
}
