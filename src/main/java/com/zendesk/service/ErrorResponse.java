package com.zendesk.service;

/**
 * Describes a failed call: the reason, the HTTP status where there was one, and whether the
 * network failed before any response arrived.
 */
public interface ErrorResponse {

    String getReason();

    /**
     * The HTTP status, or -1 when no response arrived.
     */
    int getStatus();

    /**
     * When true, no response arrived and so there is no HTTP status.
     */
    boolean isNetworkError();
}
