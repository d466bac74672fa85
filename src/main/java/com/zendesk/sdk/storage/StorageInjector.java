/*
 * Builds the SDK's storage objects and caches them per application scope. The cached path asks the
 * scope's ScopeCache for a StorageModule and supplies a provider that builds a fresh module from
 * the five uncached inject methods. Each injectCached getter then reads one storage out of that
 * module. injectStorageStore wraps the cached storages in a DefaultStorageStore, while
 * injectStubStorageStore returns stubs that only log a warning.
 */
package com.zendesk.sdk.storage;

import com.zendesk.sdk.network.impl.ApplicationScope;
import com.zendesk.sdk.util.BaseInjector;
import com.zendesk.sdk.util.DependencyProvider;
import com.zendesk.sdk.util.LibraryInjector;
import com.zendesk.sdk.util.ScopeCache;

public class StorageInjector {

    // Caching

    /* package */ static StorageModule injectCachedStorageModule(final ApplicationScope scope) {
        // Delegates to the scope's cache; whether a new module is built depends on that cache, and
        // the anonymous provider only supplies the construction step.
        return injectStorageModuleCache(scope)
                .get(new DependencyProvider<StorageModule>() {
                    public StorageModule createStorageModule() {
                        return injectStorageModule(scope);
                    }

                    @Override
                    public StorageModule provideDependency() {
                        // Each invocation builds a brand-new set of storages through
                        // injectStorageModule.
                        return createStorageModule();
                    }
                });
    }

    public static SdkStorage injectCachedSdkStorage(final ApplicationScope scope) {
        return injectCachedStorageModule(scope).getSdkStorage();
    }

    public static IdentityStorage injectCachedIdentityStorage(final ApplicationScope scope) {
        return injectCachedStorageModule(scope).getIdentityStorage();
    }

    public static RequestStorage injectCachedRequestStorage(final ApplicationScope scope) {
        return injectCachedStorageModule(scope).getRequestStorage();
    }

    public static SdkSettingsStorage injectCachedSdkSettingsStorage(final ApplicationScope scope) {
        return injectCachedStorageModule(scope).getSdkSettingsStorage();
    }

    public static HelpCenterSessionCache injectCachedHelpCenterSessionCache(final ApplicationScope scope) {
        return injectCachedStorageModule(scope).getHelpCenterSessionCache();
    }

    //StorageModule

    /* package */ static StorageModule injectStorageModule(final ApplicationScope scope) {
        // Arguments follow the order the StorageModule constructor expects; every storage here is
        // freshly made, not taken from the cache.
        return new StorageModule(injectSdkStorage(scope),
                injectIdentityStorage(scope),
                injectRequestStorage(scope),
                injectSdkSettingsStorage(scope),
                injectHelpCenterSessionCache(scope));
    }


    private static ScopeCache<StorageModule> injectStorageModuleCache(ApplicationScope scope) {
        return scope.getStorageModuleCache();
    }

    // Dependency Injection

    static SdkStorage injectSdkStorage(final ApplicationScope scope) {
        return new DefaultSdkStorage();
    }

    /**
     * Preferences-backed identity storage needs both the application context and the scope's Gson
     * instance.
     */
    static IdentityStorage injectIdentityStorage(final ApplicationScope scope) {
        return new PreferencesIdentityStorage(BaseInjector.injectApplicationContext(scope),
                LibraryInjector.injectGson(scope));
    }

    static RequestStorage injectRequestStorage(final ApplicationScope scope) {
        return new PreferencesRequestStorage(BaseInjector.injectApplicationContext(scope));
    }

    static SdkSettingsStorage injectSdkSettingsStorage(final ApplicationScope scope) {
        // Like identity storage, the preferences-backed settings storage takes the application
        // context and the scope's Gson instance.
        return new PreferencesSdkSettingsStorage(BaseInjector.injectApplicationContext(scope),
                LibraryInjector.injectGson(scope));
    }

    static HelpCenterSessionCache injectHelpCenterSessionCache(final ApplicationScope scope) {
        // Kept only in memory, unlike the other storages, which are backed by preferences.
        return new InMemoryHelpCenterSessionCache();
    }

    public static StorageStore injectStorageStore(final ApplicationScope applicationScope) {
        // Every storage comes from the module returned by the scope cache, not from the uncached
        // inject methods.
        return new DefaultStorageStore(injectCachedSdkStorage(applicationScope),
                injectCachedIdentityStorage(applicationScope),
                injectCachedRequestStorage(applicationScope),
                injectCachedSdkSettingsStorage(applicationScope),
                injectCachedHelpCenterSessionCache(applicationScope));
    }

    public static StubStorageStore injectStubStorageStore(final ApplicationScope applicationScope) {
        // The scope is ignored; each call makes a new StubStorageStore.
        return new StubStorageStore();
    }
}
