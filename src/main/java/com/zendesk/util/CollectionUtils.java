package com.zendesk.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * A new list with the same elements; null gives an empty list.
     */
    public static <T> List<T> copyOf(List<T> list) {
        // Changes to the copy never reach the given list.
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    /**
     * Returns the list itself, or an empty list for null.
     */
    public static <T> List<T> ensureEmpty(List<T> list) {
        // Unlike copyOf, this returns a non-null list itself, so changes reach the caller's list.
        return list == null ? new ArrayList<T>() : list;
    }
}
