/*
 * Help Center session cache for use before initialisation: every method logs a warning and stores
 * nothing, and reads return fixed values.
 */
package com.zendesk.sdk.storage;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.helpcenter.LastSearch;

/* package */ class StubHelpCenterSessionCache implements HelpCenterSessionCache {

    @Override
    public LastSearch getLastSearch() {
        String TAG = "StubZendeskHelpCenterSessionCache";
        Logger.w(TAG, "Zendesk not initialised");
        // Uses a result count of -1, unlike the in-memory default empty search with 0 results.
        return new LastSearch("", -1);
    }

    @Override
    public boolean isUniqueSearchResultClick() {
        String TAG = "StubZendeskHelpCenterSessionCache";
        Logger.w(TAG, "Zendesk not initialised");
        // Always false, since setLastSearch never records anything.
        return false;
    }

    @Override
    public void setLastSearch(String query, int resultCount) {
        String TAG = "StubZendeskHelpCenterSessionCache";
        Logger.w(TAG, "Zendesk not initialised");
    }

    @Override
    public void unsetUniqueSearchResultClick() {
        String TAG = "StubZendeskHelpCenterSessionCache";
        Logger.w(TAG, "Zendesk not initialised");
    }
}
