/*
 * Holds one comment together with the user who wrote it, so a list row has both at hand.
 * ViewRequestActivity builds one for each matching author, and neither field changes afterwards.
 */
package com.zendesk.sdk.requests;

import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.User;

/**
 * A comment of a request together with its author.
 */
class CommentItem {

    private final CommentResponse comment;
    private final User author;

    CommentItem(CommentResponse comment, User author) {
        this.comment = comment;
        this.author = author;
    }

    public CommentResponse getComment() {
        return comment;
    }

    public User getAuthor() {
        return author;
    }
}
