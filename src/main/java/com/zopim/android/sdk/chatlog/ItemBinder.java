package com.zopim.android.sdk.chatlog;

/**
 * Shows an item in the views of a row.
 */
interface ItemBinder<T> {

    /**
     * Package-private, so only chat log classes can implement it.
     */
    void bind(T item);
}
