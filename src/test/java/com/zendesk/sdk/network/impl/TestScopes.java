package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.sdk.network.SdkOptions;

/**
 * Builds scopes for tests outside this package, as ZendeskConfig builds them.
 */
public class TestScopes {

    public static ApplicationScope create(Context context, String url, SdkOptions sdkOptions) {
        return new ApplicationScope.ApplicationScopeBuilder(context, url, "app-id", "client-id")
                .setSdkOptions(sdkOptions)
                .setUserAgentHeader(" Host/2.0")
                .build();
    }
}
