/*
 * Ties one request's comment thread to the request provider, the request storage, the deep-link
 * actions and AttachmentLoader. onResume creates two SafeZendeskCallback wrappers, one for loading
 * comments and one for replies, registers a refresh action for this request id and loads the
 * comments; onPause unregisters the action and cancels both wrappers. A sent reply clears the
 * field and reloads, and every successful load ends in showComments, which builds CommentItem rows
 * and records the comment count.
 */
package com.zendesk.sdk.requests;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zendesk.belvedere.Belvedere;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.deeplinking.ZendeskDeepLinking;
import com.zendesk.sdk.deeplinking.actions.ActionRefreshComments;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the comments of one request, given by the extra {@link #EXTRA_REQUEST_ID}, and takes a
 * reply. Showing the comments stores their count, which marks the request as read in
 * RequestActivity. An inline image opens, once saved to a file, in a viewer app.
 */
public class ViewRequestActivity extends Activity implements ActionRefreshComments.ActionRefreshCommentsListener {

    public static final String EXTRA_REQUEST_ID = "requestId";

    private static final String LOG_TAG = ViewRequestActivity.class.getSimpleName();

    /**
     * Read from the intent once in onCreate and used unchanged for loading, replying, the refresh
     * action and the stored count; a missing extra leaves it null.
     */
    private String mRequestId;
    private Belvedere mBelvedere;

    private ListView mCommentListView;
    private ProgressBar mProgressBar;
    private EditText mReplyField;

    private SafeZendeskCallback<CommentsResponse> mCommentsCallback;
    private SafeZendeskCallback<Comment> mReplyCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_request);

        mRequestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        // Built from the package name plus a suffix string resource, and used only when an
        // attachment is opened, where it is handed to AttachmentLoader.
        mBelvedere = new Belvedere(this, getPackageName() + getString(R.string.belvedere_sdk_fpa_suffix));

        mCommentListView = (ListView) findViewById(R.id.view_request_comment_list);
        mProgressBar = (ProgressBar) findViewById(R.id.view_request_progress);
        mReplyField = (EditText) findViewById(R.id.view_request_reply_field);

        findViewById(R.id.view_request_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both callbacks are rebuilt on every resume because onPause cancelled the previous ones.
        mCommentsCallback = SafeZendeskCallback.from(new ZendeskCallback<CommentsResponse>() {
            @Override
            public void onSuccess(CommentsResponse response) {
                showComments(response);
            }

            @Override
            public void onError(ErrorResponse error) {
                Logger.e(LOG_TAG, "Loading the comments failed: %s", error.getReason());
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(ViewRequestActivity.this, R.string.view_request_load_error_message, Toast.LENGTH_LONG).show();
            }
        });
        mReplyCallback = SafeZendeskCallback.from(new ZendeskCallback<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                // The field is cleared only after the server accepts the reply, so a failed send
                // keeps the typed text.
                mReplyField.setText("");
                loadComments();
            }

            @Override
            public void onError(ErrorResponse error) {
                Logger.e(LOG_TAG, "Sending the reply failed: %s", error.getReason());
                Toast.makeText(ViewRequestActivity.this, R.string.view_request_send_error_message, Toast.LENGTH_LONG).show();
            }
        });

        // Registered only while the screen is resumed, so a refresh-comments deep-link action for
        // this request reaches refreshComments; onPause removes it again.
        ZendeskDeepLinking.INSTANCE.registerAction(this, new ActionRefreshComments(mRequestId));
        loadComments();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZendeskDeepLinking.INSTANCE.unregisterAction(this);
        mCommentsCallback.cancel();
        mReplyCallback.cancel();
    }

    @Override
    public void refreshComments(ActionRefreshComments.ActionRefreshCommentsData actionRefreshCommentsData) {
        loadComments();
    }

    private void loadComments() {
        // Hidden again only by the comments callback, in showComments or in onError.
        mProgressBar.setVisibility(View.VISIBLE);
        ZendeskConfig.INSTANCE.provider().requestProvider().getComments(mRequestId, mCommentsCallback);
    }

    /**
     * Pairs each comment with its author, lists them and stores their count as seen.
     */
    private void showComments(CommentsResponse response) {
        mProgressBar.setVisibility(View.GONE);

        // Each comment is checked against every user. A comment whose author id matches no user
        // gets no row, and one that matches two users gets two rows. Example: 5 comments, one by
        // an unlisted author, give 4 rows.
        List<CommentItem> items = new ArrayList<>();
        for (CommentResponse comment : response.getComments()) {
            for (User user : response.getUsers()) {
                if (user.getId().equals(comment.getAuthorId())) {
                    items.add(new CommentItem(comment, user));
                }
            }
        }

        mCommentListView.setAdapter(new CommentListAdapter(this, R.layout.row_end_user_comment, items,
                new CommentListAdapter.AttachmentClickListener() {
                    @Override
                    public void onAttachmentClick(View view, Attachment attachment) {
                        openAttachment(attachment);
                    }
                }));

        // The stored count covers all comments received, not the rows, so in the example above 5
        // is stored although only 4 rows are shown.
        ZendeskConfig.INSTANCE.storage().requestStorage().setCommentCount(mRequestId, response.getComments().size());
    }

    private void sendReply() {
        String reply = mReplyField.getText().toString();
        // Empty text is ignored and no message is shown.
        if (StringUtils.hasLength(reply)) {
            EndUserComment comment = new EndUserComment();
            comment.setValue(reply);
            ZendeskConfig.INSTANCE.provider().requestProvider().addComment(mRequestId, comment, mReplyCallback);
        }
    }

    /**
     * Saves the attachment to a file and starts a viewer for it.
     */
    private void openAttachment(final Attachment attachment) {
        AttachmentLoader.INSTANCE.loadAttachment(attachment, this, new ZendeskCallback<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The attachment's content type goes with the URI so that an app able to show that
                // type can be chosen.
                intent.setDataAndType(uri, attachment.getContentType());
                // Lets the started app read the URI, which it could not otherwise open.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }

            @Override
            public void onError(ErrorResponse error) {
                Logger.e(LOG_TAG, "Opening the attachment failed: %s", error.getReason());
                Toast.makeText(ViewRequestActivity.this, R.string.view_request_attachment_error_message, Toast.LENGTH_LONG).show();
            }
        }, mBelvedere);
    }
}
