package com.zendesk.sdk.network;

import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Reads and writes support requests for the current end user. Every result comes back through the
 * given ZendeskCallback instead of a return value, so callers must handle both the success case
 * and the error case there. getRequests filters by a status string such as open or closed, while
 * getAllRequests applies no filter. createRequest takes a wrapped payload and works for both
 * identified and anonymous users.
 */
public interface RequestProvider {
    /**
     * Retrieves a single submitted ticket, looking up based on the ticketID
     *
     * @param requestId             the ID of the request
     * @param requestResponseResult observer of whether or not we successfully obtained the request
     */
    void getRequest(String requestId, ZendeskCallback<Request> requestResponseResult);

    /**
     * Gets a list of all requests belonging to this user
     *
     * @param requestResponseResult observer to obtain results of requests for the current user
     */
    void getAllRequests(ZendeskCallback<List<Request>> requestResponseResult);

    /**
     * Gets a list of requests of the current end user with the given status.
     *
     * @param requestResponseResult observer to notify the result of the obtaining tickets based on the
     *                              status of the ticket such as open or closed
     */
    void getRequests(String status, ZendeskCallback<List<Request>> requestResponseResult);

    /**
     * Gets comments associated with a request
     *
     * @param requestId             the ID of the specific request for which we would like to get comments
     * @param requestResponseResult observer to obtain results of the comments for the requestId
     */
    void getComments(String requestId, ZendeskCallback<CommentsResponse> requestResponseResult);

    /**
     * Adds a comment to an existing request
     *
     * @param requestId             the ID of the specific request to which we would like to add a comment
     * @param commentRequest        the comment object, containing the comment body content
     * @param requestResponseResult observer to process the results of adding a comment
     */
    void addComment(String requestId, EndUserComment commentRequest, ZendeskCallback<Comment> requestResponseResult);

    /**
     * Creates a Ticket in Zendesk. This expects a wrapped object.
     * ticket creation works at both identified and anonymous level
     *
     * @param ticketRequest         the create ticket payload
     * @param requestResponseResult observer to notify the result of creating the ticket
     */
    void createRequest(CreateRequest ticketRequest, ZendeskCallback<CreateRequest> requestResponseResult);

}
