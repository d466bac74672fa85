/*
 * Supplies Retrofit instances for a scope. injectRestAdapter builds a new one from the scope's
 * base URL, a Gson converter and an OkHttp client, while injectCachedRestAdapter returns the one
 * held by the scope's cached rest adapter module.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.util.BaseInjector;
import com.zendesk.sdk.util.LibraryInjector;
import com.zendesk.sdk.util.ModuleInjector;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapterInjector {

    static Retrofit injectCachedRestAdapter(final ApplicationScope scope) {
        return ModuleInjector.injectCachedRestAdapterModule(scope).getRetrofit();
    }

    /**
     * The converter wraps the scope's cached Gson instance.
     */
    private static GsonConverterFactory injectGsonConverterFactory(final ApplicationScope scope) {
        return GsonConverterFactory.create(LibraryInjector.injectCachedGson(scope));
    }

    public static Retrofit injectRestAdapter(final ApplicationScope scope) {
        return new Retrofit.Builder()
                .baseUrl(BaseInjector.injectUrl(scope))
                .addConverterFactory(injectGsonConverterFactory(scope))
                .client(LibraryInjector.injectOkHttpClient(scope))
                .build();
    }
}
