/*
 * Builds an SdkConfiguration in two asynchronous steps: it gets mobile settings, then an access
 * token, with each step nested in the previous one's callback. Settings come from
 * SdkSettingsStorage when they are stored and under an hour old; otherwise they are downloaded
 * through SdkSettingsProvider. A stored access token is reused when present. Otherwise the
 * configured authentication type must match the class of the stored identity before AccessProvider
 * is asked for a new token. On a mismatch, stored settings are deleted and an error is reported.
 * This class checks each callback for null before invoking it, so callers may pass null.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.concurrent.TimeUnit;

class SdkConfigProvider implements BaseProvider {

    private SdkSettingsProvider settingsProvider;
    private final AccessProvider accessProvider;
    private final IdentityStorage identityStorage;
    private final SdkSettingsStorage settingsStorage;

    public SdkConfigProvider(AccessProvider accessProvider, SdkSettingsStorage sdkSettingsStorage,
                             IdentityStorage identityStorage, SdkSettingsProvider settingsProvider) {
        this.accessProvider = accessProvider;
        this.identityStorage = identityStorage;
        this.settingsStorage = sdkSettingsStorage;
        this.settingsProvider = settingsProvider;
    }

    /**
     * The token is requested only after settings succeed. An error from either step reaches the
     * caller unchanged, and the step that fails stops the chain.
     */
    @Override
    public void configureSdk(final ZendeskCallback<SdkConfiguration> callback) {

        getSdkSettings(new ZendeskCallback<SafeMobileSettings>() {
            @Override
            public void onSuccess(final SafeMobileSettings settings) {
                getAccessToken(settings, new ZendeskCallback<AccessToken>() {
                    @Override
                    public void onSuccess(AccessToken accessToken) {
                        if (callback != null) {
                            // Null settings can still reach this point, because a stored token
                            // succeeds without consulting settings. Example: no settings plus a
                            // stored token yields a configuration holding that token and an empty
                            // SafeMobileSettings(null), never a null settings object.
                            callback.onSuccess(new SdkConfiguration(accessToken, settings == null ? new SafeMobileSettings(null) : settings));
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }


    @Override
    public void getAccessToken(final SafeMobileSettings mobileSettings, final ZendeskCallback<AccessToken> callback) {

        // A stored token takes precedence over the authentication type and the identity, so
        // settings are not examined on this path.
        final AccessToken accessToken = identityStorage.getStoredAccessToken();
        if (accessToken != null) {
            Logger.d("BaseProvider", "We have a stored access token so we will use that.");
            if (callback != null) {
                callback.onSuccess(accessToken);
                return;
            }
        }

        Logger.d("BaseProvider", "We do not have a stored access token.");
        final Identity providedIdentity = identityStorage.getIdentity();
        final AuthenticationType authenticationType = mobileSettings == null ? null : mobileSettings.getAuthenticationType();

        // The configured type and the stored identity's class must agree; a JWT identity under
        // anonymous settings, or the reverse, or null settings, falls through to the error branch.
        if (AuthenticationType.ANONYMOUS == authenticationType && providedIdentity instanceof AnonymousIdentity) {
            // Only onSuccess is overridden here; the token request itself is delegated to
            // AccessProvider, whose method name indicates it also stores the token.
            accessProvider.getAndStoreAuthTokenViaAnonymous((AnonymousIdentity) providedIdentity, new ForwardingCallback<AccessToken>(callback) {
                @Override
                public void onSuccess(AccessToken sdkToken) {
                    if (callback != null) {
                        callback.onSuccess(sdkToken);
                    }
                }
            });

        } else if (AuthenticationType.JWT == authenticationType && providedIdentity instanceof JwtIdentity) {
            accessProvider.getAndStoreAuthTokenViaJwt((JwtIdentity) providedIdentity, new ForwardingCallback<AccessToken>(callback) {
                @Override
                public void onSuccess(AccessToken sdkToken) {
                    if (callback != null) {
                        callback.onSuccess(sdkToken);
                    }
                }
            });
        } else {
            // The configured authentication type does not match the stored identity
            settingsStorage.deleteStoredSettings();
            // The message is built from both the configured type and the stored identity, which
            // may each be null, before the stored settings are discarded. The discard keeps the
            // disagreeing settings from being served from storage on a later run.
            String errorMessage = new AuthErrorMessage(authenticationType, providedIdentity).toMessage();
            Logger.e("BaseProvider", errorMessage);
            if (callback != null) {
                callback.onError(new ErrorResponseAdapter(errorMessage));
            }
        }
    }

    @Override
    public void getSdkSettings(final ZendeskCallback<SafeMobileSettings> callback) {

        boolean hasStoredSdkSettings = settingsStorage.hasStoredSdkSettings();
        // Both conditions are required. Stored settings that are older than one hour, or absent,
        // force a download.
        boolean settingsUpToDate = settingsStorage.areSettingsUpToDate(1L, TimeUnit.HOURS);

        if (hasStoredSdkSettings == true && settingsUpToDate == true) {
            Logger.d("BaseProvider", "Settings available - skipping download");
            if (callback != null) {
                callback.onSuccess(settingsStorage.getStoredSettings());
            }
        } else {
            Logger.d("BaseProvider", "Downloading settings: 'hasStoredSetting': %b | 'areSettingsUpToDate:' %b", hasStoredSdkSettings, settingsUpToDate);
            // The caller's callback is handed straight to the provider, so the downloaded settings
            // or the download error reach it without passing through this class.
            settingsProvider.getSettings(callback);
        }

    }
}
