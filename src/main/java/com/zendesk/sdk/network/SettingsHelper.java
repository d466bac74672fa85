package com.zendesk.sdk.network;

import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.service.ZendeskCallback;

/**
 * Loads the mobile settings. The callback may be null, and a successful load may still hand the
 * callback a null result.
 */
public interface SettingsHelper {

    /**
     * Takes a callback and if present will return either a successfully loaded
     * SafeMobileSettings, or an <code>null</code>
     *
     * @param callback The callback notifying a listener of the new settings, can be <code>null</code>
     */
    void loadSetting(ZendeskCallback<SafeMobileSettings> callback);
}
