package com.zendesk.sdk.util;

/**
 * Creates a dependency when a cache has none yet.
 */
public interface DependencyProvider<T> {

    /**
     * ScopeCache calls this only while empty; a null result makes it call again.
     */
    T provideDependency();
}
