/*
 * Keeps per-request comment counts, older last-read timestamps and the list of known request ids
 * in a private SharedPreferences file. The ids are held as one CSV string: storeRequestId reads
 * the list, appends an id that is not already there and writes the whole string back. Counts and
 * timestamps each use a per-request key and -1 as the stored default, which the getters turn into
 * null. A null context makes reads return null or an empty list and skips writes.
 */
package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendesk.logger.Logger;
import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Request storage that utilises application's preference storage.
 */
class PreferencesRequestStorage implements RequestStorage {

    private static final String TAG = PreferencesRequestStorage.class.getSimpleName();

    private final SharedPreferences preferences;

    /**
     * @param context - A context to get an Android preference manager
     */
    PreferencesRequestStorage(Context context) {
        // A null context leaves preferences null; every method checks for that, so nothing is
        // read or stored.
        this.preferences = context == null ? null : context.getSharedPreferences("zendesk-authorization", Context.MODE_PRIVATE);
        if (preferences == null) {
            Logger.w(TAG, "Storage was not initialised, requests will not be stored.");
        }
    }

    private String buildCommentCountKey(String requestId) {
        // For request id "42" this gives "request-id-cc-42".
        return String.format(Locale.US, "%s-%s", "request-id-cc", requestId);
    }

    /**
     * @deprecated in favour of {@link #buildCommentCountKey(String)}
     */
    @Deprecated
    private String buildLastReadTimestampKey(final String requestId) {
        // For "42" this gives "request-id-42", a different key from the comment count key for the
        // same id.
        return "request-id-" + requestId;
    }

    @Override
    public void clearUserData() {
        if (preferences != null) {
            // Also removes the stored request id list, not only counts and timestamps.
            preferences.edit().clear().apply();
        }
    }

    @Override
    public String getCacheKey() {
        return "zendesk-authorization";
    }

    @Override
    public Integer getCommentCount(String requestId) {
        Integer storedCommentCount = null;

        // A null or empty id is only logged and gives null.
        if (!StringUtils.hasLength(requestId)) {
            Logger.d(TAG, "Invalid requestId provided");
        } else if (preferences != null) {
            final String key = buildCommentCountKey(requestId);
            // -1 marks a missing key; setCommentCount rejects negative values, so a count saved
            // through it is never read back as null.
            final int defaultValue = -1;
            final int commentCount = preferences.getInt(key, defaultValue);

            if (commentCount != defaultValue) {
                storedCommentCount = commentCount;
            }
        }

        return storedCommentCount;
    }

    /**
     * Deprecated in favour of {@link #getCommentCount(String requestId)}.
     * Returns the last read timestamp using a supplied requestId from preference storage.
     * Will return null if no last read exists.
     */
    @Deprecated
    @Override
    public Long getLastReadTimestamp(String requestId) {
        Long storedValue = null;

        // A timestamp stored as -1 cannot be told apart from a missing one and reads as null.
        if (preferences != null && requestId != null) {
            String key = buildLastReadTimestampKey(requestId);
            final long defaultValue = -1L;
            long value = preferences.getLong(key, defaultValue);

            if (value != defaultValue) {
                storedValue = value;
            }
        }

        return storedValue;
    }

    @Override
    public List<String> getStoredRequestIds() {
        List<String> requests = new ArrayList<>();
        if (preferences != null) {
            // The empty default means that with no stored list the method returns an empty list,
            // never null.
            String storedRequests = preferences.getString("stored_requests", "");
            if (StringUtils.hasLength(storedRequests)) {
                requests.addAll(StringUtils.fromCsv(storedRequests));
            }
        }
        return requests;
    }

    @Override
    public void setCommentCount(String requestId, int commentCount) {
        // Negative counts and empty ids are rejected and only logged.
        if (preferences != null && StringUtils.hasLength(requestId) && commentCount >= 0) {
            final String key = buildCommentCountKey(requestId);
            preferences.edit().putInt(key, commentCount).apply();
        } else {
            Logger.d(TAG, "Invalid requestId or commentCount provided");
        }
    }

    /**
     * @deprecated in favour of {@link #setCommentCount(String, int)}
     */
    @Deprecated
    @Override
    public void setLastReadTimestamp(String requestId, long timestamp) {
        // No check on requestId here: a null id builds the key "request-id-null" through string
        // concatenation.
        if (preferences != null) {
            final String key = buildLastReadTimestampKey(requestId);
            preferences.edit().putLong(key, timestamp).apply();
        }
    }

    @Override
    public void storeRequestId(String requestId) {
        if (preferences != null && StringUtils.hasLength(requestId)) {
            // The list is re-read on every call, and a new id is added at the end, keeping the
            // earlier order.
            List<String> storedRequests = getStoredRequestIds();
            boolean needsToBeStored = !storedRequests.contains(requestId);
            // A duplicate id causes no write at all.
            if (needsToBeStored) {
                storedRequests.add(requestId);
                String storedKeys = StringUtils.toCsvString(storedRequests);
                preferences.edit().putString("stored_requests", storedKeys).apply();
            }
        }
    }
}
