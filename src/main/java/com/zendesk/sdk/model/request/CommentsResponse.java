package com.zendesk.sdk.model.request;

import java.util.List;

/**
 * The comments of a request together with the users who wrote them.
 */
public class CommentsResponse {

    private List<CommentResponse> comments;
    /**
     * A comment's author is found here by comparing getAuthorId with User.getId.
     */
    private List<User> users;

    public List<CommentResponse> getComments() {
        return comments;
    }

    public List<User> getUsers() {
        return users;
    }
}
