/*
 * Binds one visitor chat message into a RecyclerView row, showing either its text or a
 * square-cropped image thumbnail loaded with Picasso. bind first sets the failed-send views and
 * the row click handler, then either sets the text or hands off to bindAttachment, which chooses
 * by file extension. The single viewIntent is filled by bindAttachment with a file provider URI
 * and launched by the thumbnail click listener, so a tap opens the image from the most recent
 * image bind. The progress bar is updated only after a thumbnail load succeeds.
 */
package com.zopim.android.sdk.chatlog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zendesk.belvedere.BelvedereFileProvider;
import com.zopim.android.sdk.R;
import com.zopim.android.sdk.attachment.FileExtension;
import com.zopim.android.sdk.util.CropSquareTransform;

import java.util.Locale;

/**
 * ViewHolder for visitor messages.
 */
final class VisitorMessageHolder extends RecyclerView.ViewHolder implements ItemBinder<ChatItem> {

    private static final String TAG = VisitorMessageHolder.class.getSimpleName();

    public View messageContainer;
    public TextView messageText;
    public TextView sendFailedLabel;
    public ImageView sendFailedIcon;

    public View attachmentImageContainer;
    public ImageView attachmentThumbnail;
    public ContentLoadingProgressBar attachmentProgress;
    /**
     * One intent is reused for the holder's lifetime: flags are set once in the constructor, while
     * data and type are replaced on each image bind.
     */
    public Intent viewIntent = new Intent(Intent.ACTION_VIEW);

    /**
     * May be null; in that case clicks on a failed row are logged and ignored.
     */
    public OnClickListener failedClickListener;
    private ChatItem visitorItem;
    /**
     * Corner radius in pixels, read once from a dimension resource and passed to
     * CropSquareTransform.
     */
    private int previewRadius;

    /**
     * OnClickListener for failed send actions.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    public VisitorMessageHolder(View itemView, OnClickListener failedClickListener) {
        super(itemView);

        // all views
        messageContainer = itemView.findViewById(R.id.message_container);
        messageText = (TextView) itemView.findViewById(R.id.message_text);
        sendFailedLabel = (TextView) itemView.findViewById(R.id.send_failed_label);
        sendFailedIcon = (ImageView) itemView.findViewById(R.id.send_failed_icon);
        attachmentImageContainer = itemView.findViewById(R.id.attachment_image_container);
        attachmentThumbnail = (ImageView) itemView.findViewById(R.id.attachment_thumbnail);
        attachmentProgress = (ContentLoadingProgressBar) itemView.findViewById(R.id.attachment_progress);
        this.failedClickListener = failedClickListener;
        // add click listeners
        attachmentThumbnail.setOnClickListener(attachmentClickListener);

        previewRadius = itemView.getContext().getResources().getDimensionPixelSize(R.dimen
          .attachment_preview_radius);

        // NO_HISTORY keeps the viewer off the back stack, and GRANT_READ_URI_PERMISSION lets the
        // receiving app read the content URI built in bindAttachment.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // startActivity is called only when IntentHelper.canResolve returns true; otherwise a
            // short toast is shown instead.
            if (!IntentHelper.canResolve(itemView.getContext(), viewIntent)) {
                Toast.makeText(itemView.getContext(), R.string.attachment_open_error_message,
                  Toast.LENGTH_SHORT).show();
            } else {
                itemView.getContext().startActivity(viewIntent);
            }
        }
    };

    @Override
    public void bind(ChatItem item) {
        if (item == null) {
            Log.e(TAG, "Item must not be null");
            return;
        }

        this.visitorItem = item;

        /* Show different Views depending on sending state */
        if (item.failed) {
            sendFailedIcon.setVisibility(View.VISIBLE);
            sendFailedLabel.setVisibility(View.VISIBLE);
            // The adapter position is read at click time, not at bind time, so it stays correct if
            // rows shift after binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (failedClickListener != null) {
                        failedClickListener.onClick(getAdapterPosition());
                    } else {
                        Log.i(TAG, "Failed message click listener not configured. Click events are ignored.");
                    }
                }
            });
        } else {
            sendFailedLabel.setVisibility(View.GONE);
            sendFailedIcon.setVisibility(View.GONE);
            // Holders are recycled, so the listener must be cleared; otherwise a row that once
            // showed a failed message would keep its retry handler.
            itemView.setOnClickListener(null);
        }

        boolean hasAttachment = false;
        if (item.attachment != null) {
            hasAttachment = true;
        }

        /**
         * Set contents
         */
        if (hasAttachment) {
            // When an attachment is present it takes precedence, and the text is set only if the
            // attachment is not a supported image.
            bindAttachment(item);
        } else {
            messageText.setText(item.text);

            messageText.setVisibility(View.VISIBLE);
            attachmentImageContainer.setVisibility(View.GONE);
        }
    }

    private void bindAttachment(ChatItem item) {
        if (item == null) {
            return;
        }

        if (item.attachment == null) {
            return;
        }

        FileExtension extension = FileExtension.getExtension(item.attachment);
        // Only the four image extensions get a thumbnail; every other extension falls through to
        // the text view.
        switch (extension) {
            case JPG:
            case JPEG:
            case PNG:
            case GIF:
                RequestCreator creator = Picasso.with(itemView.getContext())
                  .load(item.attachment)
                  .error(R.drawable.ic_chat_default_avatar)
                  .placeholder(R.drawable.bg_picasso_placeholder);
                // On API 10 and lower the radius passed is 0, so previews there get no corner
                // radius.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    creator = creator.transform(new CropSquareTransform(0));
                } else {
                    creator = creator.transform(new CropSquareTransform(previewRadius));
                }

                creator.into(attachmentThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Progress is checked only after a successful load, for example 45 makes
                        // the bar visible and 100 hides it.
                        updateProgressVisibility(item.progress);
                    }

                    @Override
                    public void onError() {
                        // On a failed load the bar is hidden whatever the item's progress is.
                        attachmentProgress.setVisibility(View.INVISIBLE);
                    }
                });

                messageText.setVisibility(View.GONE);
                attachmentImageContainer.setVisibility(View.VISIBLE);
                // build the file provider authority and point the view intent at the attachment
                String suffix = itemView.getContext().getString(R.string.belvedere_sdk_fpa_suffix);
                // The authority is the package name followed by the suffix resource. Locale.US
                // keeps the formatting independent of the device locale.
                String authority = String.format(Locale.US, "%s%s", itemView.getContext().getPackageName(), suffix);
                Uri uri = BelvedereFileProvider.getUriForFile(itemView.getContext(), authority, item.attachment);
                viewIntent.setDataAndType(uri, "image/*");
                break;
            default:
                // Other files show the item's text, as a message without an attachment does.
                messageText.setText(item.text);
                messageText.setVisibility(View.VISIBLE);
                attachmentImageContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void updateProgressVisibility(int progress) {
        // The values -1, 0 and 100 hide the bar. Every other value shows it, including values
        // above 100.
        switch (progress) {
            case -1:
            case 0:
                attachmentProgress.setVisibility(View.INVISIBLE);
                break;
            case 100:
                attachmentProgress.setVisibility(View.INVISIBLE);
                break;
            default:
                attachmentProgress.setVisibility(View.VISIBLE);
                break;
        }
    }
}
