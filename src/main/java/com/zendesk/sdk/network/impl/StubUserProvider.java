/*
 * Stands in for the user provider before the SDK is configured: reading the user or the user
 * fields, setting fields, and adding or deleting tags each only log the same warning. The maps and
 * lists passed in are not read and no callback is called, so nothing is returned and nothing
 * changes on the server.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.model.request.UserField;
import com.zendesk.sdk.network.UserProvider;
import com.zendesk.service.ZendeskCallback;

import java.util.List;
import java.util.Map;

/*package*/ class StubUserProvider implements UserProvider {

    private static final String LOG_TAG = "StubUserProvider";

    @Override
    public void getUser(ZendeskCallback<User> userResponseCallback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getUserFields(ZendeskCallback<List<UserField>> findUserFieldsCallback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void setUserFields(Map<String, String> userFields, ZendeskCallback<Map<String, String>> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void addTags(List<String> tags, ZendeskCallback<List<String>> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void deleteTags(List<String> tags, ZendeskCallback<List<String>> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
