package com.zendesk.sdk.util;

import android.content.Context;

import com.zendesk.sdk.network.impl.ApplicationScope;

/**
 * Hands out the plain values of a scope.
 */
public class BaseInjector {

    /**
     * Both methods read the scope directly and cache or build nothing.
     */
    public static String injectUrl(ApplicationScope scope) {
        return scope.getUrl();
    }

    public static Context injectApplicationContext(ApplicationScope scope) {
        return scope.getApplicationContext();
    }
}
