/*
 * Binds each ChatItem of the caller's list to an inflated visitor message row through
 * VisitorMessageHolder. The constructor wraps the outer failed-click listener once, and every
 * holder shares that wrapper. Each holder passes the position of a clicked failed row to it.
 */
package com.zopim.android.sdk.chatlog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zopim.android.sdk.R;

import java.util.List;

/**
 * Shows chat items as visitor message rows and tells its listener the position of a failed row
 * that was clicked.
 */
public class VisitorMessageAdapter extends RecyclerView.Adapter<VisitorMessageHolder> {

    /**
     * Held by reference, not copied, so the caller's changes to the list show only after it
     * notifies the adapter.
     */
    private final List<ChatItem> mItems;
    private final VisitorMessageHolder.OnClickListener mFailedClickListener;

    /**
     * Told which failed row was clicked.
     */
    public interface OnFailedClickListener {
        void onFailedClick(int position);
    }

    public VisitorMessageAdapter(List<ChatItem> items, final OnFailedClickListener listener) {
        mItems = items;
        // A null listener gives every holder a null listener, rather than a wrapper that would
        // call null.
        mFailedClickListener = listener == null ? null : new VisitorMessageHolder.OnClickListener() {
            @Override
            public void onClick(int position) {
                listener.onFailedClick(position);
            }
        };
    }

    @Override
    public VisitorMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_visitor_message, parent, false);
        return new VisitorMessageHolder(row, mFailedClickListener);
    }

    @Override
    public void onBindViewHolder(VisitorMessageHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
