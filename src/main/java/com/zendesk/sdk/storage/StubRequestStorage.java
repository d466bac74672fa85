/*
 * Request storage for use before initialisation: each method logs that Zendesk is not initialised
 * and drops writes. Reads return zero, an empty string or a new empty list.
 */
package com.zendesk.sdk.storage;

import com.zendesk.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/*package*/ class StubRequestStorage implements RequestStorage {
    @Override
    public Long getLastReadTimestamp(String requestId) {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Returns 0 rather than null, so unboxing the deprecated timestamp yields 0 for any
        // request id.
        return 0L;
    }

    @Override
    public void setLastReadTimestamp(String requestId, long timeStamp) {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public Integer getCommentCount(String requestId) {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Returns 0 for every request id because setCommentCount keeps nothing.
        return 0;
    }

    @Override
    public void setCommentCount(String requestId, int commentCount) {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public void storeRequestId(String requestId) {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public List<String> getStoredRequestIds() {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
        // Returns a fresh mutable ArrayList on each call, so changes a caller makes are not seen
        // by later calls.
        return new ArrayList<>();
    }

    @Override
    public String getCacheKey() {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
        return "";
    }

    @Override
    public void clearUserData() {
        String TAG = "StubRequestStorage";
        Logger.w(TAG, "Zendesk not initialised");
    }
}
