/*
 * Holds the Help Center search session in plain fields only, so nothing is persisted.
 * setLastSearch records a query and raises the unique-click flag, which stays up until
 * unsetUniqueSearchResultClick lowers it.
 */
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.helpcenter.LastSearch;

class InMemoryHelpCenterSessionCache implements HelpCenterSessionCache {
    public static final LastSearch defaultLastSearch = new LastSearch("", 0);

    private LastSearch lastSearch;
    private boolean uniqueSearchResultClick = false;

    @Override
    public LastSearch getLastSearch() {
        // Before any search has been recorded, callers get the shared empty query with 0 results
        // instead of null.
        return ((lastSearch != null) ? lastSearch : defaultLastSearch);
    }

    @Override
    public boolean isUniqueSearchResultClick() {
        return uniqueSearchResultClick;
    }

    @Override
    public void setLastSearch(String query, int resultCount) {
        this.lastSearch = new LastSearch(query, resultCount);
        this.uniqueSearchResultClick = true;
    }

    @Override
    public void unsetUniqueSearchResultClick() {
        this.uniqueSearchResultClick = false;
    }
}
