package com.zendesk.sdk.util;

/**
 * Holds one dependency of a scope: the first get creates it, later calls return the same one.
 */
public class ScopeCache<T> {

    private T dependency;

    /**
     * Synchronized so two threads never both build the dependency. A null result is not kept.
     */
    public synchronized T get(DependencyProvider<T> provider) {
        if (dependency == null) {
            dependency = provider.provideDependency();
        }
        return dependency;
    }
}
