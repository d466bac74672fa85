package com.zendesk.sdk.network;

import android.view.View;

/**
 * Implemented by views that can show an error message together with a retry action.
 * onRetryUnavailable hides both again.
 */
public interface Retryable {

    /**
     * Show an error / retry button for the retry action
     *
     * @param msg      the message to show, cannot be <code>null</code> or empty.
     * @param listener the onClick listener for when a retry attempt occurs.
     */
    void onRetryAvailable(String msg, View.OnClickListener listener);

    /**
     * Hide any error message / retry button.
     */
    void onRetryUnavailable();
}
