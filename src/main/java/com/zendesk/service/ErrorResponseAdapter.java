package com.zendesk.service;

/**
 * A plain ErrorResponse. Built from a reason alone it has no status and is no network error.
 */
public class ErrorResponseAdapter implements ErrorResponse {

    private final String reason;
    private final int status;
    private final boolean networkError;

    public ErrorResponseAdapter(String reason) {
        // -1 is the no-status value that getStatus documents.
        this(reason, -1, false);
    }

    /**
     * Nothing checks that status and networkError agree; network failures pass -1 and true.
     */
    public ErrorResponseAdapter(String reason, int status, boolean networkError) {
        this.reason = reason;
        this.status = status;
        this.networkError = networkError;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isNetworkError() {
        return networkError;
    }
}
