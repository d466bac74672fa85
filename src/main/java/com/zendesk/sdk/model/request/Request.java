/*
 * Holds a request as Gson reads it, with snake_case keys mapped by SerializedName. There are no
 * setters, and any field is null when its key is absent.
 */
package com.zendesk.sdk.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A support request of the current end user.
 */
public class Request {

    private String id;
    private String description;
    private String status;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("updated_at")
    private Date updatedAt;

    /**
     * This is an Integer rather than an int, so a missing count stays null instead of reading as
     * 0.
     */
    @SerializedName("comment_count")
    private Integer commentCount;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Integer getCommentCount() {
        return commentCount;
    }
}
