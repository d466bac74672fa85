package com.zendesk.sdk.ui;

import android.view.View;

/**
 * A list row that shows one item.
 *
 * @param <T> the type of the item
 */
public interface ListRowView<T> {

    /**
     * Shows the item in this row.
     */
    void bind(T item);

    /**
     * @return the view of this row
     */
    View getView();
}
