package com.zendesk.sdk.network;

import java.util.List;

import okhttp3.ConnectionSpec;

/**
 * Options for configuring the SDK state
 */
public interface SdkOptions {

    /**
     * All service options regarding the interactions between SDK and Logic provider
     *
     * @return all parameters for connecting to the relevant service.
     */
    ServiceOptions getServiceOptions();

    /**
     * Overrides the Webview content loading
     * <p>
     * The WebView will load any resources in Webviews based on Zendesk articles. By overriding it the calls can return custom responses.
     *
     * @return true if the SDK should override the webview url resource loading
     */
    boolean overrideResourceLoadingInWebview();

    /**
     * Options regarding the interaction between the SDK and Zendesk logic provider such as Retrofit
     */
    interface ServiceOptions {

        /**
         * Returns whether the configuration service is enabled
         *
         * @return true if configuration service should be used
         * @deprecated This option will be removed.
         */
        @Deprecated
        boolean isConfigurationServiceEnabled();

        /**
         * Returns the connection specifications list for the connection attempts during rest logic setup.
         *
         * @return List of {@link ConnectionSpec} for connections, cannot be null.
         * @see com.zendesk.sdk.network.impl.RestAdapterModule
         */
        List<ConnectionSpec> getConnectionSpecs();
    }
}
