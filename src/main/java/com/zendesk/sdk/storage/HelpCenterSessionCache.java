package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.helpcenter.LastSearch;

/**
 * Session-scoped record of the last Help Center search and whether the next article click counts
 * as a search result click. Implementations here keep it in memory or log a warning as a stub.
 */
public interface HelpCenterSessionCache {
    /**
     * Determines if the last article clicked was a search result unique to the current view
     *
     * @return true if the last article clicked from this view was from search results, false if otherwise or
     * if another search was performed since
     */
    boolean isUniqueSearchResultClick();

    /**
     * Returns the last search query for the current session
     *
     * @return the last search
     */
    LastSearch getLastSearch();

    /**
     * Sets the last performed search for the current session
     *
     * @param query        the query
     * @param resultCount  the result count from the search
     */
    void setLastSearch(String query, int resultCount);

    /**
     * Unsets the last article clicked was search result, must be set to false with every new search/navigation back etc
     */
    void unsetUniqueSearchResultClick();
}
