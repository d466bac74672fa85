package com.zendesk.service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit result to a ZendeskCallback: a successful body, through the extractor, to
 * onSuccess; an HTTP error, with its status and reason, or a network failure to onError. The
 * callback may be null.
 */
public class RetrofitZendeskCallbackAdapter<E, F> implements Callback<E> {

    private final ZendeskCallback<F> callback;
    private final RequestExtractor<E, F> extractor;

    /**
     * Hands the body on unchanged.
     */
    public RetrofitZendeskCallbackAdapter(ZendeskCallback<F> callback) {
        this(callback, new RequestExtractor<E, F>() {
            @SuppressWarnings("unchecked")
            @Override
            public F extract(E data) {
                // Unchecked because of erasure. A wrong F fails with ClassCastException where the
                // callback uses the result, not here.
                return (F) data;
            }
        });
    }

    public RetrofitZendeskCallbackAdapter(ZendeskCallback<F> callback, RequestExtractor<E, F> extractor) {
        this.callback = callback;
        this.extractor = extractor;
    }

    @Override
    public void onResponse(Call<E> call, Response<E> response) {
        // A null callback drops the result.
        if (callback == null) {
            return;
        }
        if (response.isSuccessful()) {
            // A successful response with no body, such as 204, gives onSuccess(null) without
            // calling the extractor, so extractors never see null.
            callback.onSuccess(response.body() == null ? null : extractor.extract(response.body()));
        } else {
            // A response arrived, so this is no network error; the reason is the HTTP status
            // message.
            callback.onError(new ErrorResponseAdapter(response.message(), response.code(), false));
        }
    }

    @Override
    public void onFailure(Call<E> call, Throwable throwable) {
        if (callback != null) {
            // No response arrived, so the status is -1. The reason is the throwable's message,
            // which may be null.
            callback.onError(new ErrorResponseAdapter(throwable.getMessage(), -1, true));
        }
    }

    /**
     * Takes the part of a response body that the callback wants.
     */
    public interface RequestExtractor<E, F> {
        F extract(E data);
    }
}
