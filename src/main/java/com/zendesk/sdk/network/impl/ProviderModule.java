/*
 * Wires the network providers of one application scope. It takes the scope's cached Retrofit
 * instance and storages, builds the settings provider, and builds one SdkConfigProvider on top of
 * an access provider. That single base provider is then given to every other provider, so they all
 * configure the SDK the same way before calling the server. The stub variant fills a store of the
 * same shape with placeholder providers.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.AccessService;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.HelpCenterService;
import com.zendesk.sdk.network.PushRegistrationService;
import com.zendesk.sdk.network.RequestService;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.network.SdkSettingsService;
import com.zendesk.sdk.network.UploadService;
import com.zendesk.sdk.network.UserService;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.sdk.storage.StorageInjector;

import retrofit2.Retrofit;

/**
 * Builds the providers of a scope over its cached Retrofit and storages. Every provider goes
 * through one base provider, which configures the SDK before each call.
 */
class ProviderModule {

    /**
     * Each call creates new provider objects, but the Retrofit instance and the storages come from
     * the scope's cached injectors rather than being built here.
     */
    static ProviderStore createProviderStore(ApplicationScope scope) {
        Retrofit retrofit = RestAdapterInjector.injectCachedRestAdapter(scope);
        IdentityStorage identityStorage = StorageInjector.injectCachedIdentityStorage(scope);
        SdkSettingsStorage settingsStorage = StorageInjector.injectCachedSdkSettingsStorage(scope);

        // The settings provider is built first because the base provider depends on it, and the
        // store also exposes the same instance directly.
        SdkSettingsProvider settingsProvider = new SdkSettingsProviderImpl(
                retrofit.create(SdkSettingsService.class), settingsStorage, scope.getAppId());
        // The same identity storage goes to the access provider, which writes tokens into it, and
        // to the base provider, which reads it.
        BaseProvider baseProvider = new SdkConfigProvider(
                new AccessProviderImpl(identityStorage, new AccessTokenFetcher(retrofit.create(AccessService.class))),
                settingsStorage, identityStorage, settingsProvider);

        // The push provider receives the identity as read from storage at this moment. The request
        // provider gets the scope's ticket form id and custom fields, which it stamps on each new
        // request.
        return new DefaultProviderStore(
                new UserProviderImpl(baseProvider, retrofit.create(UserService.class)),
                new HelpCenterProviderImpl(baseProvider, retrofit.create(HelpCenterService.class),
                        StorageInjector.injectCachedHelpCenterSessionCache(scope), scope.getLocale()),
                new PushRegistrationProviderImpl(baseProvider,
                        new PushRegistrationClient(retrofit.create(PushRegistrationService.class)),
                        identityStorage.getIdentity()),
                new RequestProviderImpl(baseProvider, retrofit.create(RequestService.class),
                        StorageInjector.injectCachedRequestStorage(scope), scope.getTicketFormId(),
                        scope.getCustomFields()),
                new UploadProviderImpl(baseProvider, retrofit.create(UploadService.class)),
                settingsProvider,
                new SettingsHelperImpl(baseProvider));
    }

    /**
     * For use before initialisation: every provider only logs a warning.
     */
    static ProviderStore createStubProviderStore(ApplicationScope scope) {
        // The stubs fill the same seven slots as the real providers, so callers get a store of the
        // same shape before initialisation.
        return new DefaultProviderStore(new StubUserProvider(), new StubHelpCenterProvider(),
                new StubPushRegistrationProvider(), new StubRequestProvider(), new StubUploadProvider(),
                new StubSdkSettingsProvider(), new StubSettingsHelper());
    }
}
