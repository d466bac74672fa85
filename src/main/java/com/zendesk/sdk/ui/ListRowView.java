package com.zendesk.sdk.ui;

import android.view.View;

/**
 * A list row that shows one item.
 */
public interface ListRowView<T> {

    /**
     * Shows the item in this row.
     */
    void bind(T item);

    View getView();
}
