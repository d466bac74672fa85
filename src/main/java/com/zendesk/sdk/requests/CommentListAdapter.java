/*
 * Shows request comments in a ListView, building a CommentRowView for each item in agent or
 * end-user style depending on the author. Binding a row fills in the name, body and date and loads
 * the author avatar. It then sizes the attachment container from heights kept in the static
 * heightCache and posts a Runnable that calls InlineAttachmentRenderer to inflate one view per
 * image attachment. As each image finishes loading, its height is stored back into heightCache
 * under the comment and attachment ids, so the next bind of that comment can reserve the space
 * before the images arrive. Clicks on an inline image go to the AttachmentClickListener passed to
 * the adapter.
 */
package com.zendesk.sdk.requests;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.network.impl.ZendeskPicassoProvider;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.ZendeskPicassoTransformationFactory;
import com.zendesk.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ListAdapter for showing comments in a ListView
 */
class CommentListAdapter extends ArrayAdapter<CommentItem> {

    private static final String TAG = CommentListAdapter.class.getSimpleName();

    private final Context context;

    /**
     * Passed to every row, which hands it to the click handler of each inline image.
     */
    private AttachmentClickListener listener;

    public CommentListAdapter(Context context, int textViewResourceId, List<CommentItem> comments, AttachmentClickListener listener) {
        super(context, textViewResourceId, comments);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Type 0 for agent comments and 1 for end-user comments, the two types declared by
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        CommentItem commentItem = getItem(position);
        return commentItem.getAuthor().isAgent() ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is built on every call, with the style matching the author, and then bound;
        // the view argument is not read.
        final CommentItem comment = getItem(position);

        ListRowView<CommentItem> row;

        if (comment.getAuthor().isAgent()) {
            row = new CommentRowView(context, new AgentRowStyle(), listener);
        } else {
            row = new CommentRowView(context, new EndUserRowStyle(), listener);
        }

        row.bind(comment);

        return row.getView();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns.
        return 2;
    }

    /**
     * Interface defining the methods for an attachment click listener.
     */
    interface AttachmentClickListener {

        /**
         * Callback method for clicking on an inline comment attachment
         * @param view The view which contains the image
         * @param attachment The attachment object
         */
        void onAttachmentClick(View view, Attachment attachment);

    }

    /**
     * Helper class to render inline attachments in comments
     */
    private static class InlineAttachmentRenderer {

        /**
         * Maps a comment id to a map from attachment id to the pixel height of that image's item,
         * margins included. Because the field is static, its entries are shared by all adapters
         * and rows.
         */
        public static Map<Long, Map<Long, Integer>> heightCache = new HashMap<>();

        /**
         * Appends one inflated item view to container for each image attachment of the comment, in
         * attachment order, and starts each image's download.
         */
        private void addInlineAttachments(final ViewGroup container, final CommentResponse comment, final Context context, final AttachmentClickListener listener) {

            // Images are resized to the container width minus both horizontal margins. For
            // example, a measured width of 1080 with a 16 px margin gives a target width of 1048.
            final int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.attachments_horizontal_margin);
            final int verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.attachments_vertical_margin);

            // use the width of the container to render the image
            int width = container.getMeasuredWidth();

            // fall back to the width of the screen if the container is not measured yet
            if (width == 0) {
                width = context.getResources().getDisplayMetrics().widthPixels;
            }
            // remove margin
            final int targetWidth = width - (2 * horizontalSpacing);

            // A null or empty attachment list gives no inline images; only content types starting
            // with "image/" are kept.
            List<Attachment> images = comment.getAttachments();

            List<Attachment> inlineImages = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(images)) {
                for (Attachment attachment : images) {
                    if (attachment.getContentType().startsWith("image/")) {
                        inlineImages.add(attachment);
                    }
                }
            }

            final Map<Long, Integer> commentHeights = new HashMap<>();

            // Each render puts a fresh empty map in place of any earlier entry for this comment.
            // Heights are then collected again as images load, and the next bind sees only the
            // images that have finished.
            heightCache.put(comment.getId(), commentHeights);

            for (int i = 0; i < inlineImages.size(); i++) {

                // Only the last image gets a bottom margin. With three images, index 2 gets
                // verticalSpacing and indices 0 and 1 get 0.
                final int marginBottom = (i == inlineImages.size() - 1) ? verticalSpacing : 0;

                final Attachment attachment = inlineImages.get(i);
                // inflate a view
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_attachment_inline_item, container, false);

                // set margins
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) itemView.getLayoutParams());
                // Each item has the horizontal margin on both sides and verticalSpacing above it.
                lp.setMargins(horizontalSpacing, verticalSpacing, horizontalSpacing, marginBottom);

                itemView.setLayoutParams(lp);

                final ImageView image = (ImageView) itemView.findViewById(R.id.attachment_inline_image);

                // show the progress bar while loading
                final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.attachment_inline_progressbar);
                progressBar.setVisibility(View.VISIBLE);


                // load the image
                ZendeskPicassoProvider.getInstance(context)
                                      .load(attachment.getContentUrl())
                                      .transform(ZendeskPicassoTransformationFactory.INSTANCE.getResizeTransformationWidth(targetWidth))
                                      .noFade()
                                      .into(image, new Callback() {
                                          @Override
                                          public void onSuccess() {
                                              // The recorded height is the top margin plus the
                                              // bottom margin plus the drawable's intrinsic
                                              // height; for a middle image that is 16 + 0 + 600 =
                                              // 616. bindComment later sums these values.
                                              commentHeights.put(attachment.getId(), verticalSpacing + marginBottom + image.getDrawable().getIntrinsicHeight());
                                              progressBar.setVisibility(View.GONE);
                                          }

                                          @Override
                                          public void onError() {
                                              // A failed image records no height, so it adds
                                              // nothing to the pre-sized container on the next
                                              // bind.
                                              progressBar.setVisibility(View.GONE);
                                          }
                                      });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAttachmentClick(v, attachment);
                    }
                });

                container.addView(itemView);
            }

        }

    }

    /**
     * Base row view class which will be used to bind data with
     */
    @SuppressLint("ViewConstructor")
    private static class CommentRowView extends RelativeLayout implements ListRowView {

        /**
         * Supplies the layout and view ids, so one class renders both agent and end-user rows.
         */
        private final RowStyle style;
        private final Context context;
        private ImageView avatarView;
        private TextView nameView;
        private TextView bodyView;
        private TextView dateView;
        private ViewGroup attachmentContainer;

        private AttachmentClickListener attachmentClickListener;

        /**
         * Views are inflated and looked up in the constructor, so the fields are set before bind
         * is called.
         */
        public CommentRowView(Context context, RowStyle style, AttachmentClickListener listener) {
            super(context);
            this.context = context;
            this.style = style;
            this.attachmentClickListener = listener;
            initViews();
        }

        private void initViews() {
            // Inflating with this as the root attaches the layout to the row itself, and the ids
            // are then looked up in it.
            View row = LayoutInflater.from(context).inflate(style.getLayoutId(), this);

            avatarView = (ImageView) row.findViewById(style.getAvatarId());
            nameView = (TextView) row.findViewById(style.getNameId());
            bodyView = (TextView) row.findViewById(style.getBodyId());
            dateView = (TextView) row.findViewById(style.getDateId());
            attachmentContainer = (ViewGroup) row.findViewById(style.getAttachmentContainerId());
        }

        public void bindComment(final CommentItem commentItem) {
            nameView.setText(commentItem.getAuthor().getName());
            bodyView.setText(commentItem.getComment().getBody());

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.getDefault());
            dateView.setText(dateFormat.format(commentItem.getComment().getCreatedAt()));

            // Uses heights stored by an earlier render of the same comment to size the container
            // in advance, which limits row jumps while images reload. If there is no entry, or no
            // image has loaded yet, the container keeps its layout height.
            Map<Long, Integer> commentHeights = InlineAttachmentRenderer.heightCache.get(commentItem.getComment().getId());

            // When heights are cached, the container's height is fixed to their sum; two images of
            // 616 and 632 give 1248 px.
            if (commentHeights != null && !commentHeights.isEmpty()) {
                int totalHeight = 0;
                for (Long key : commentHeights.keySet()) {
                    totalHeight += commentHeights.get(key);
                }
                attachmentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
            }


            // Converts the avatar size from pixels to dp by dividing by the screen density. The
            // cast applies before the doubling, so 40.5 dp becomes 80.
            float dp = getResources().getDimension(R.dimen.view_request_comment_avatar_size) / getResources().getDisplayMetrics().density;

            // With a photo, the default avatar shows while loading and on error. Without one, the
            // default avatar is loaded through the same rounded transformation.
            if (commentItem.getAuthor().getPhoto() != null) {
                ZendeskPicassoProvider.getInstance(this.context).load(commentItem.getAuthor().getPhoto().getContentUrl())
                        .error(R.drawable.zd_user_default_avatar)
                        .placeholder(R.drawable.zd_user_default_avatar)
                        .transform(ZendeskPicassoTransformationFactory.INSTANCE.getRoundedTransformation((int) dp * 2, 0))
                        .into(avatarView);
            } else {
                ZendeskPicassoProvider.getInstance(this.context).load(R.drawable.zd_user_default_avatar)
                        .transform(ZendeskPicassoTransformationFactory.INSTANCE.getRoundedTransformation((int) dp * 2, 0))
                        .into(avatarView);
            }

            // The Handler uses the current thread's Looper. Posting runs the inline rendering
            // after this bind returns, which gives the container a chance to be measured;
            // addInlineAttachments falls back to the screen width when it has not been.
            Handler handler = new Handler();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    InlineAttachmentRenderer inlineAttachmentRenderer = new InlineAttachmentRenderer();
                    inlineAttachmentRenderer.addInlineAttachments(attachmentContainer, commentItem.getComment(), CommentRowView.this.context, CommentRowView.this.attachmentClickListener);
                }
            });

        }

        @Override
        public void bind(Object object) {
            // Any object other than a CommentItem fails the cast with a ClassCastException.
            bindComment((CommentItem) object);
        }

        @Override
        public View getView() {
            return this;
        }

    }

    /**
     * Interface defining view style properties of a comment.
     */
    private interface RowStyle {
        /**
         * Each method returns a layout or view resource id read by CommentRowView.initViews.
         */
        int getLayoutId();

        int getAvatarId();

        int getNameId();

        int getBodyId();

        int getDateId();

        int getAttachmentContainerId();
    }

    /**
     * Row style for an end user comment.
     */
    private static class EndUserRowStyle implements RowStyle {

        public int getLayoutId() {
            return R.layout.row_end_user_comment;
        }

        @Override
        public int getAvatarId() {
            return R.id.view_request_end_user_avatar_imageview;
        }

        @Override
        public int getNameId() {
            return R.id.view_request_end_user_name_textview;
        }

        @Override
        public int getBodyId() {
            return R.id.view_request_end_user_response_textview;
        }

        @Override
        public int getDateId() {
            return R.id.view_request_end_user_comment_date;
        }

        @Override
        public int getAttachmentContainerId() {
            return R.id.view_request_end_user_response_attachment_container;
        }
    }

    /**
     * Row style for an agent comment.
     */
    private static class AgentRowStyle implements RowStyle {

        public int getLayoutId() {
            return R.layout.row_agent_comment;
        }

        public int getAvatarId() {
            return R.id.view_request_agent_avatar_imageview;
        }

        public int getNameId() {
            return R.id.view_request_agent_name_textview;
        }

        public int getBodyId() {
            return R.id.view_request_agent_response_textview;
        }

        @Override
        public int getDateId() {
            return R.id.view_request_agent_comment_date;
        }

        @Override
        public int getAttachmentContainerId() {
            return R.id.view_request_agent_response_attachment_container;
        }
    }

}
