/*
 * Wraps one Retrofit instance and hands it back unchanged through getRetrofit.
 */
package com.zendesk.sdk.network.impl;

import retrofit2.Retrofit;

/**
 * Holds the Retrofit of one scope.
 */
public class RestAdapterModule {

    private final Retrofit retrofit;

    public RestAdapterModule(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
