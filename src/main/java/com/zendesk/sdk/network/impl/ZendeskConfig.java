package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.Constants;
import com.zendesk.sdk.network.SdkOptions;
import com.zendesk.sdk.storage.StorageStore;
import com.zendesk.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * The start of the SDK: init configures it, and every screen and storage reaches the SDK through
 * storage() and provider(). Before init both are stubs that only log.
 */
public enum ZendeskConfig {

    INSTANCE;

    private static final String LOG_TAG = "ZendeskConfig";

    private ApplicationScope applicationScope;

    /**
     * Stub stores are built without a scope and are kept until setScope replaces them.
     */
    private StoreBundle storeBundle = StoreFactory.createStubStores(null);

    /**
     * Initialises the SDK. An empty value is logged and ignored; the values that are already in
     * use keep the current configuration and its options.
     */
    public void init(Context context, String url, String applicationId, String oauthClientId) {
        // One missing value rejects the whole call and leaves the current scope and stores
        // untouched.
        if (context == null || !StringUtils.hasLength(url) || !StringUtils.hasLength(applicationId)
                || !StringUtils.hasLength(oauthClientId)) {
            Logger.e(LOG_TAG, "Invalid configuration provided, the SDK is not initialised");
            return;
        }

        // If all three values match the running scope, it is kept, so options, locale, fields and
        // the user agent suffix set since init survive. If any value differs, a new scope is built
        // from just these values.
        if (isInitialized() && url.equals(getZendeskUrl()) && applicationId.equals(getApplicationId())
                && oauthClientId.equals(getOauthClientId())) {
            Logger.d(LOG_TAG, "The SDK is already initialised with this configuration");
            return;
        }

        // The application context is kept, not the given one, so an activity passed in is not held
        // beyond its life.
        setScope(new ApplicationScope.ApplicationScopeBuilder(context.getApplicationContext(),
                url, applicationId, oauthClientId).build());
    }

    public boolean isInitialized() {
        return applicationScope != null;
    }

    public String getZendeskUrl() {
        return isInitialized() ? applicationScope.getUrl() : null;
    }

    public String getApplicationId() {
        return isInitialized() ? applicationScope.getAppId() : null;
    }

    public String getOauthClientId() {
        return isInitialized() ? applicationScope.getOAuthToken() : null;
    }

    /**
     * The current configuration, or null before init.
     */
    public ApplicationScope getApplicationScope() {
        return applicationScope;
    }

    public StorageStore storage() {
        return storeBundle.getStorageStore();
    }

    public ProviderStore provider() {
        return storeBundle.getProviderStore();
    }

    /**
     * The stored mobile settings.
     */
    public SafeMobileSettings getMobileSettings() {
        return storage().sdkSettingsStorage().getStoredSettings();
    }

    /**
     * Stores the identity that the SDK uses and rebuilds the providers, so push registrations
     * carry it.
     */
    public void setIdentity(Identity identity) {
        // The identity is written before the stores are rebuilt, so the providers created next are
        // made after it is stored. The scope itself stays the same.
        if (isConfigurable()) {
            storage().identityStorage().storeIdentity(identity);
            storeBundle = StoreFactory.createStores(applicationScope);
        }
    }

    public void setSdkOptions(SdkOptions sdkOptions) {
        if (isConfigurable()) {
            // A scope is never changed in place. Each setter builds a copy through newBuilder, and
            // setScope then recreates every store.
            setScope(applicationScope.newBuilder().setSdkOptions(sdkOptions).build());
        }
    }

    public void setTicketFormId(Long ticketFormId) {
        if (isConfigurable()) {
            setScope(applicationScope.newBuilder().setTicketFormId(ticketFormId).build());
        }
    }

    public void setCustomFields(List<CustomField> customFields) {
        if (isConfigurable()) {
            setScope(applicationScope.newBuilder().setCustomFields(customFields).build());
        }
    }

    public void setDeviceLocale(Locale locale) {
        if (isConfigurable()) {
            setScope(applicationScope.newBuilder().setLocale(locale).build());
        }
    }

    /**
     * Enabling COPPA anonymises the stored identity.
     */
    public void setCoppaEnabled(boolean enabled) {
        if (isConfigurable()) {
            setScope(applicationScope.newBuilder().setCoppaEnabled(enabled).build());
            // Disabling leaves the stored identity as it is. Enabling anonymises it after the new
            // stores exist, so the change hits the new storage.
            if (enabled) {
                storage().identityStorage().anonymiseIdentity();
            }
        }
    }

    /**
     * Appends " name/version" to the User-Agent header, unless the suffix would grow too long.
     */
    public void addUserAgentHeaderSuffix(String name, String version) {
        if (isConfigurable()) {
            // The suffix is added to the whole current header, so repeated calls stack: two calls
            // add two suffixes.
            String userAgentHeader = applicationScope.getUserAgentHeader()
                    + String.format(Locale.US, Constants.HEADER_SUFFIX_FORMAT, name, version);

            // The whole header, base included, is checked against HEADER_SUFFIX_MAX_LENGTH. When
            // it is too long, the header stays as it was.
            if (userAgentHeader.length() > Constants.HEADER_SUFFIX_MAX_LENGTH) {
                Logger.w(LOG_TAG, "User agent header suffix is too long, it is not added");
            } else {
                setScope(applicationScope.newBuilder().setUserAgentHeader(userAgentHeader).build());
            }
        }
    }

    /**
     * Before init every setter is ignored with an error logged here.
     */
    private boolean isConfigurable() {
        if (!isInitialized()) {
            Logger.e(LOG_TAG, "The SDK is not initialised, call init first");
        }
        return isInitialized();
    }

    /**
     * Every scope change recreates all stores. A store fetched before the change is not the one
     * that storage() and provider() return afterwards.
     */
    private void setScope(ApplicationScope scope) {
        applicationScope = scope;
        storeBundle = StoreFactory.createStores(scope);
    }
}
