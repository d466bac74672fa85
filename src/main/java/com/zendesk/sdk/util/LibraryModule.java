/*
 * Pairs one scope's Gson and OkHttpClient so that LibraryInjector can cache and hand out both from
 * a single ScopeCache entry.
 */
package com.zendesk.sdk.util;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * The Gson and the OkHttpClient of one scope.
 */
public class LibraryModule {

    private final Gson gson;
    private final OkHttpClient okHttpClient;

    LibraryModule(Gson gson, OkHttpClient okHttpClient) {
        this.gson = gson;
        this.okHttpClient = okHttpClient;
    }

    public Gson getGson() {
        return gson;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
