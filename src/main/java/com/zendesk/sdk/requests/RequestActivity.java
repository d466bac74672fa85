/*
 * Each resume wraps a fresh callback in SafeZendeskCallback and asks the request provider from
 * ZendeskConfig for all requests; onPause cancels that wrapper. The outcome drives the three
 * views: onLoadStarted shows the progress bar, then onLoadFinished or onLoadError hides it and may
 * show a message. A successful load also replaces the list adapter. Taps read the Request from the
 * adapter and pass its id to ViewRequestActivity.
 */
package com.zendesk.sdk.requests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.RequestLoadingListener;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Lists the requests of the current user, with an unread indicator on those that have comments
 * not yet seen; a tap opens the request in ViewRequestActivity. The list is loaded on every
 * resume, and the load is reported to this screen's RequestLoadingListener methods.
 */
public class RequestActivity extends Activity implements RequestLoadingListener {

    private static final String LOG_TAG = RequestActivity.class.getSimpleName();

    private ListView mListView;
    private ProgressBar mProgressBar;
    private TextView mMessageView;

    /**
     * Replaced on each resume, because the previous one was cancelled in onPause and can no longer
     * deliver.
     */
    private SafeZendeskCallback<List<Request>> mRequestsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        mListView = (ListView) findViewById(R.id.request_list);
        mProgressBar = (ProgressBar) findViewById(R.id.request_list_progress);
        mMessageView = (TextView) findViewById(R.id.request_list_message);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter set in onSuccess holds Request items.
                Request request = (Request) parent.getItemAtPosition(position);
                Intent intent = new Intent(RequestActivity.this, ViewRequestActivity.class);
                intent.putExtra(ViewRequestActivity.EXTRA_REQUEST_ID, request.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRequestsCallback = SafeZendeskCallback.from(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                mListView.setAdapter(new RequestListAdapter(RequestActivity.this, requests));
                // The adapter is set before onLoadFinished, so an empty list appears together with
                // the empty message.
                onLoadFinished(requests.size());
            }

            @Override
            public void onError(ErrorResponse error) {
                onLoadError(error);
            }
        });

        // Called before the request, so the progress bar is showing and any message from an
        // earlier load is hidden before a result can arrive.
        onLoadStarted();
        ZendeskConfig.INSTANCE.provider().requestProvider().getAllRequests(mRequestsCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A response that arrives while the screen is not resumed is dropped; the next resume
        // loads again.
        mRequestsCallback.cancel();
    }

    @Override
    public void onLoadStarted() {
        mProgressBar.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(int resultCount) {
        mProgressBar.setVisibility(View.GONE);
        // Only a count of zero shows a message; with results the message stays hidden, as
        // onLoadStarted left it.
        if (resultCount == 0) {
            mMessageView.setText(R.string.request_list_empty_message);
            mMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(ErrorResponse error) {
        // The screen ends with the error message and no progress bar, and the list keeps whatever
        // adapter an earlier load set.
        Logger.e(LOG_TAG, "Loading the requests failed: %s", error.getReason());
        mProgressBar.setVisibility(View.GONE);
        mMessageView.setText(R.string.request_list_error_message);
        mMessageView.setVisibility(View.VISIBLE);
    }
}
