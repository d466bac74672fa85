/*
 * Caches a scope's RestAdapterModule in its rest adapter cache. RestAdapterInjector builds the
 * adapter only on the first request, and later calls share that adapter.
 */
package com.zendesk.sdk.util;

import com.zendesk.sdk.network.impl.ApplicationScope;
import com.zendesk.sdk.network.impl.RestAdapterInjector;
import com.zendesk.sdk.network.impl.RestAdapterModule;

/**
 * Builds the modules of a scope once and caches them in it.
 */
public class ModuleInjector {

    public static RestAdapterModule injectCachedRestAdapterModule(final ApplicationScope scope) {
        return scope.getRestAdapterCache().get(new DependencyProvider<RestAdapterModule>() {
            @Override
            public RestAdapterModule provideDependency() {
                return new RestAdapterModule(RestAdapterInjector.injectRestAdapter(scope));
            }
        });
    }
}
