/*
 * Stands in for the request provider while the SDK has no configuration. Every method, whether it
 * would read requests and comments or create a request or add a comment, only logs one warning and
 * returns. No network call is made and the callback passed in is never called, so a screen waiting
 * on it keeps whatever state it had before the call.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/*package*/ class StubRequestProvider implements RequestProvider {

    private static final String LOG_TAG = "StubRequestProvider";

    @Override
    public void getRequest(String requestId, ZendeskCallback<Request> requestResponseResult) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getAllRequests(ZendeskCallback<List<Request>> requestResponseResult) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    /**
     * The status filter is ignored, like every other argument here.
     */
    @Override
    public void getRequests(String status, ZendeskCallback<List<Request>> requestResponseResult) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getComments(String requestId, ZendeskCallback<CommentsResponse> requestResponseResult) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void addComment(String requestId, EndUserComment commentRequest, ZendeskCallback<Comment> requestResponseResult) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void createRequest(CreateRequest ticketRequest, ZendeskCallback<CreateRequest> requestResponseResult) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
