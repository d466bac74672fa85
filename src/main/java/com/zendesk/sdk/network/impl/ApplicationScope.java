/*
 * Holds the settings one application configures the SDK with, plus caches for its library, rest
 * adapter and storage modules. Scopes are only made through ApplicationScopeBuilder. Its first
 * constructor takes the context, URL, app id and OAuth token and fills in defaults, its setters
 * change the optional values, and build copies them into a new scope. newBuilder starts a builder
 * from an existing scope, so one setting can change while the others carry over. The resulting
 * scope gets its own new caches rather than the original's.
 */
package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.SdkOptions;
import com.zendesk.sdk.storage.StorageModule;
import com.zendesk.sdk.util.LibraryModule;
import com.zendesk.sdk.util.ScopeCache;
import com.zendesk.sdk.util.StageDetectionUtil;
import com.zendesk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApplicationScope {

    private static final String LOG_TAG = "ApplicationScope";

    private final Context applicationContext;
    private final String url;
    private final String appId;
    private final String oAuthToken;
    private final Locale locale;
    private final boolean coppaEnabled;
    private final boolean developmentMode;
    private final SdkOptions sdkOptions;
    private final Long ticketFormId;
    private final List<CustomField> customFields;
    private final String userAgentHeader;

    /**
     * These caches are created per scope instance and are not carried over by the builder, so
     * modules cached here belong to this scope alone.
     */
    private ScopeCache<LibraryModule> libraryModuleCache = new ScopeCache<>();
    private ScopeCache<RestAdapterModule> restAdapterCache = new ScopeCache<>();
    private ScopeCache<StorageModule> storageModuleCache = new ScopeCache<>();

    /**
     * The constructor is private, so build is the only way in. Each field is read from the builder
     * once, so later setter calls on the builder don't change this scope.
     */
    private ApplicationScope(ApplicationScopeBuilder applicationScopeBuilder) {
        this.applicationContext = applicationScopeBuilder.applicationContext;
        this.url = applicationScopeBuilder.url;
        this.appId = applicationScopeBuilder.appId;
        this.oAuthToken = applicationScopeBuilder.oAuthToken;
        this.locale = applicationScopeBuilder.locale;
        this.coppaEnabled = applicationScopeBuilder.coppaEnabled;
        this.developmentMode = applicationScopeBuilder.developmentMode;
        this.sdkOptions = applicationScopeBuilder.sdkOptions;
        this.ticketFormId = applicationScopeBuilder.ticketFormId;
        this.customFields = applicationScopeBuilder.customFields;
        this.userAgentHeader = applicationScopeBuilder.userAgentHeader;
    }

    public String getAppId() {
        return appId;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns the list via CollectionUtils.copyOf instead of the stored field; the copying builder
     * constructor reads it through here too.
     */
    public List<CustomField> getCustomFields() {
        return CollectionUtils.copyOf(customFields);
    }

    public ScopeCache<LibraryModule> getLibraryModuleCache() {
        return libraryModuleCache;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getOAuthToken() {
        return oAuthToken;
    }

    public ScopeCache<RestAdapterModule> getRestAdapterCache() {
        return restAdapterCache;
    }

    public SdkOptions getSdkOptions() {
        return sdkOptions;
    }

    public ScopeCache<StorageModule> getStorageModuleCache() {
        return storageModuleCache;
    }

    public Long getTicketFormId() {
        return ticketFormId;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgentHeader() {
        return userAgentHeader;
    }

    public boolean isCoppaEnabled() {
        return coppaEnabled;
    }

    public boolean isDevelopmentMode() {
        return developmentMode;
    }

    /**
     * Use this to derive a changed scope, e.g. scope.newBuilder().setLocale(Locale.FRENCH).build()
     * keeps the URL, app id and token.
     */
    public ApplicationScopeBuilder newBuilder() {
        return new ApplicationScopeBuilder(this);
    }

    /**
     * The context, URL, app id, OAuth token and development mode are fixed at construction. The
     * rest have defaults and setters that return the builder for chaining, e.g.
     * setLocale(l).setCoppaEnabled(true).build().
     */
    static class ApplicationScopeBuilder {

        private final Context applicationContext;
        private final String url;
        private final String appId;
        private final String oAuthToken;
        private final boolean developmentMode;
        private Locale locale;
        private boolean coppaEnabled;
        private SdkOptions sdkOptions;
        private Long ticketFormId;
        private List<CustomField> customFields;
        private String userAgentHeader;

        /**
         * Creates the shared scope for all dependencies. Will allow certain dependencies such as
         * retrofit to be reused.
         *
         * @param applicationContext The context of the application.
         * @param url                The Url to direct requests to.
         */
        ApplicationScopeBuilder(final Context applicationContext,
                                final String url,
                                final String appId,
                                final String oauthToken) {
            this.applicationContext = applicationContext;
            this.url = url;
            this.appId = appId;
            this.oAuthToken = oauthToken;
            boolean debugMode;
            // If stage detection throws, the builder falls back to development mode (true) instead
            // of failing; the result is fixed here and is not re-detected by copies.
            try {
                debugMode = StageDetectionUtil.isDebug(this.applicationContext);
            } catch (Exception e) {
                Logger.d(LOG_TAG, "Unable to detect stage");
                debugMode = true;
            }
            this.developmentMode = debugMode;
            // Defaults are the locale at builder creation, COPPA off, DefaultSdkOptions, no ticket
            // form id, an empty custom field list and an empty user agent header.
            this.locale = Locale.getDefault();
            this.coppaEnabled = false;
            this.sdkOptions = new DefaultSdkOptions();
            this.ticketFormId = null;
            this.customFields = new ArrayList<>();
            this.userAgentHeader = "";
        }

        /**
         * Copies every value of an existing scope, including the development mode already
         * detected, so building from it gives equal settings but new caches.
         */
        ApplicationScopeBuilder(ApplicationScope applicationScope) {
            this.applicationContext = applicationScope.getApplicationContext();
            this.url = applicationScope.getUrl();
            this.appId = applicationScope.getAppId();
            this.oAuthToken = applicationScope.getOAuthToken();
            this.developmentMode = applicationScope.isDevelopmentMode();
            this.locale = applicationScope.getLocale();
            this.coppaEnabled = applicationScope.coppaEnabled;
            this.sdkOptions = applicationScope.getSdkOptions();
            this.ticketFormId = applicationScope.getTicketFormId();
            this.customFields = applicationScope.getCustomFields();
            this.userAgentHeader = applicationScope.getUserAgentHeader();
        }

        ApplicationScopeBuilder setSdkOptions(SdkOptions sdkOptions) {
            this.sdkOptions = sdkOptions;
            return this;
        }

        ApplicationScopeBuilder setTicketFormId(Long ticketFormId) {
            this.ticketFormId = ticketFormId;
            return this;
        }

        ApplicationScopeBuilder setUserAgentHeader(String userAgentHeader) {
            this.userAgentHeader = userAgentHeader;
            return this;
        }

        ApplicationScopeBuilder setCustomFields(final List<CustomField> customFields) {
            // The list passes through CollectionUtils.ensureEmpty before being stored, unlike the
            // other setters, which store their argument as is.
            this.customFields = CollectionUtils.ensureEmpty(customFields);
            return this;
        }

        ApplicationScopeBuilder setLocale(final Locale locale) {
            this.locale = locale;
            return this;
        }

        ApplicationScopeBuilder setCoppaEnabled(final boolean appliesToChildren) {
            this.coppaEnabled = appliesToChildren;
            return this;
        }

        /**
         * Each call makes a separate scope with its own caches, and a builder can be built more
         * than once.
         */
        ApplicationScope build() {
            return new ApplicationScope(this);
        }
    }
}
