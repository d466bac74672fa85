package com.zendesk.sdk.network;

/**
 * Interface for any view that requires network connectivity to be available before it's loaded
 */
public interface NetworkAware {

    /**
     * The implementing view should display the state you should expect a network error.
     */
    void onNetworkUnavailable();

    /**
     * The implementing should display the state when the user again has access to the network.
     */
    void onNetworkAvailable();
}
