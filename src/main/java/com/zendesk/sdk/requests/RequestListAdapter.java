/*
 * Shows a list of requests, reusing a RequestRowView when the ListView hands one back and creating
 * one otherwise. Binding sets the description, the last updated date and an unread marker. The
 * marker shows when the comment count stored locally for the request is lower than the request's
 * own count, or when no count is stored.
 */
package com.zendesk.sdk.requests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * ListAdapter for showing a list of requests.
 */
class RequestListAdapter extends ArrayAdapter<Request> {

    public RequestListAdapter(Context context, List<Request> requests) {
        // the rows are created by getView, R.layout.row_request is not used by the adapter itself
        super(context, R.layout.row_request, requests);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final RequestRowView row;

        // Reuses the recycled view only when it is a RequestRowView; any other view, including
        // null, leads to a new row.
        if (view instanceof RequestRowView) {
            row = (RequestRowView) view;
        } else {
            row = new RequestRowView(getContext());
        }

        row.bindRequest(getItem(position));

        return row.getView();


    }

    /**
     * RowView used for showing a request in a row.
     */
    private static class RequestRowView extends RelativeLayout implements ListRowView {

        private TextView descriptionView;
        private TextView dateView;
        private ImageView unreadIndicator;

        private final Context context;

        public RequestRowView(Context context) {
            super(context);
            this.context = context;
            initViews();
        }

        private void initViews() {
            // The layout is attached to this row, so getView returns the row itself.
            View row = LayoutInflater.from(context).inflate(R.layout.row_request, this);

            if (row != null) {
                descriptionView = (TextView) row.findViewById(R.id.row_request_description);
                dateView = (TextView) row.findViewById(R.id.row_request_date);

                unreadIndicator = (ImageView) row.findViewById(R.id.row_request_unread_indicator);
            }
        }

        public void bindRequest(Request request) {
            // A null request is logged, and the row keeps whatever an earlier bind set on it.
            if (request == null) {
                Logger.w("RequestRow", "request is null, nothing to bind.");
            } else {
                if (descriptionView != null) {
                    descriptionView.setText(request.getDescription());
                }

                if (dateView != null) {
                    // The text shows the updated date, when the request has one.
                    if (request.getUpdatedAt() != null) {
                        // Without an updated date, the text view is left as an earlier bind set
                        // it.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.getDefault());
                        dateView.setText(dateFormat.format(request.getUpdatedAt()));
                    }
                }

                if (unreadIndicator != null) {
                    // Compares the comment count saved in local request storage with the request's
                    // count. A stored 3 against 5 shows the marker, a stored 5 against 5 hides it,
                    // and a missing stored value shows it.
                    Integer countNumber = ZendeskConfig.INSTANCE.storage().requestStorage().getCommentCount(request.getId());

                    if (countNumber != null) {
                        if (countNumber < request.getCommentCount()) {
                            setUnreadVisible(true);
                        } else {
                            setUnreadVisible(false);
                        }
                    } else {
                        setUnreadVisible(true);
                    }
                }
            }
        }

        /**
         * Set visibility of the unread indicator.
         *
         * @param visible If the unread indicator should be set visible.
         */
        public void setUnreadVisible(boolean visible) {
            if (unreadIndicator != null) {
                if (visible) {
                    unreadIndicator.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so the row layout does
                    // not shift.
                    unreadIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void bind(Object object) {
            // Any object other than a Request fails the cast with a ClassCastException.
            bindRequest((Request) object);
        }

        @Override
        public View getView() {
            return this;
        }

    }


}
