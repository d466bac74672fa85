package com.zendesk.sdk.model.helpcenter;

/**
 * The query of the last search in a session and how many results it gave.
 */
public class LastSearch {

    private final String query;
    private final int resultCount;

    /**
     * Both values are stored as given, without checks.
     */
    public LastSearch(String query, int resultCount) {
        this.query = query;
        this.resultCount = resultCount;
    }

    public String getQuery() {
        return query;
    }

    public int getResultCount() {
        return resultCount;
    }
}
