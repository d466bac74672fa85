/*
 * Baseline SdkOptions set on a fresh ApplicationScopeBuilder: configuration service off, modern
 * TLS connection spec only, WebView resource loading not overridden.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.SdkOptions;

import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionSpec;

public class DefaultSdkOptions implements SdkOptions {

    @Override
    public ServiceOptions getServiceOptions() {

        // Each call returns a new anonymous ServiceOptions instance.
        return new ServiceOptions() {
            @Override
            public boolean isConfigurationServiceEnabled() {
                return false;
            }

            @Override
            public List<ConnectionSpec> getConnectionSpecs() {
                // A single-element, fixed-size list.
                return Arrays.asList(ConnectionSpec.MODERN_TLS);
            }
        };
    }

    @Override
    public boolean overrideResourceLoadingInWebview() {
        return false;
    }
}
