/*
 * Declares the Retrofit endpoints for the user's support requests: listing them, fetching one,
 * creating one, and reading or adding comments. Every method takes the authorization header as its
 * first argument and returns a Call that does nothing until it is executed or enqueued.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The requests of the user behind the access token, and their comments.
 */
public interface RequestService {

    /**
     * A null status lists every request.
     */
    @GET("/api/mobile/requests.json")
    Call<List<Request>> getRequests(@Header("Authorization") String authorization, @Query("status") String status);

    /**
     * The request id is a String and goes into the path as given.
     */
    @GET("/api/mobile/requests/{id}.json")
    Call<Request> getRequest(@Header("Authorization") String authorization, @Path("id") String requestId);

    /**
     * The response comes back as the same CreateRequest type that was sent, which is where
     * RequestProviderImpl reads the new id.
     */
    @POST("/api/mobile/requests.json")
    Call<CreateRequest> createRequest(@Header("Authorization") String authorization, @Body CreateRequest request);

    /**
     * Comments arrive wrapped in a CommentsResponse rather than as a bare list.
     */
    @GET("/api/mobile/requests/{id}/comments.json")
    Call<CommentsResponse> getComments(@Header("Authorization") String authorization, @Path("id") String requestId);

    /**
     * The comment is posted to the request named in the path, and the answer is read as a Comment.
     */
    @POST("/api/mobile/requests/{id}/comments.json")
    Call<Comment> addComment(@Header("Authorization") String authorization,
                             @Path("id") String requestId,
                             @Body EndUserComment comment);
}
