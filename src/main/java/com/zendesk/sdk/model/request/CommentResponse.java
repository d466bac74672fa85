/*
 * Holds one comment of a request as Gson reads it, with snake_case keys mapped by SerializedName.
 * authorId can be matched against the ids of the users in the surrounding CommentsResponse.
 */
package com.zendesk.sdk.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * One comment of a request, with its author's id and its attachments.
 */
public class CommentResponse {

    private Long id;
    private String body;

    @SerializedName("author_id")
    private Long authorId;

    @SerializedName("created_at")
    private Date createdAt;

    /**
     * This list is null when the response has no attachments key, so check it before iterating.
     */
    private List<Attachment> attachments;

    public Long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
