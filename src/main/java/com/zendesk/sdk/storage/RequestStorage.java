package com.zendesk.sdk.storage;

import java.util.List;

/**
 * Interface for persistent storage of request data.
 */
public interface RequestStorage extends SdkStorage.UserStorage {

    /**
     * Could be replaced by {@link #getCommentCount(String)}.
     */
    @Deprecated
    Long getLastReadTimestamp(String requestId);

    /**
     * Could be replaced by {@link #setCommentCount(String, int)}.
     */
    @Deprecated
    void setLastReadTimestamp(String requestId, long timestamp);

    /**
     * The stub returns 0 rather than null when uninitialised.
     */
    Integer getCommentCount(String requestId);

    /**
     * The parameter holds a comment count despite its name; implementations treat it as one.
     */
    void setCommentCount(String requestId, int commentId);

    /**
     * Adds a request id to the list returned by getStoredRequestIds.
     */
    void storeRequestId(String requestId);

    /**
     * The stub returns an empty mutable list, never null.
     */
    List<String> getStoredRequestIds();

}
