package com.zendesk.sdk.network;

import com.zendesk.service.ErrorResponse;

/**
 * Reports the progress of a request list load: onLoadStarted first, then either onLoadFinished
 * with the number of items loaded or onLoadError.
 */
public interface RequestLoadingListener {
    /**
     * Called when loading has started
     */
    void onLoadStarted();

    /**
     * Called when loading was a success
     *
     * @param resultCount the result of the loading, the amount of items loaded.
     */
    void onLoadFinished(int resultCount);

    /**
     * Called when error retrieving request list.
     *
     * @param error The error details, contains an error message from service.
     */
    void onLoadError(ErrorResponse error);
}
