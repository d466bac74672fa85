/*
 * Loads a ticket attachment as a file Uri for a callback, through one shared enum instance.
 * loadAttachment first asks Belvedere for a file keyed by attachment id and file name, and answers
 * at once when a non-empty file already exists. Otherwise it downloads the bitmap through the
 * Zendesk Picasso instance into a Target. On success the Target hands a DownloadRequest to an
 * ImageSaveTask, which writes the bitmap as PNG to that same Belvedere file and reports back
 * through a Result. A pending Target stays in a shared set from the start of its download until
 * one of its callbacks fires.
 */
package com.zendesk.sdk.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.zendesk.belvedere.Belvedere;
import com.zendesk.belvedere.BelvedereResult;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.network.impl.ZendeskPicassoProvider;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helper class to load attachments.
 */
enum AttachmentLoader {
    /**
     * Single shared instance, so every caller shares one imageTargets set.
     */
    INSTANCE;

    private static final String TAG = AttachmentLoader.class.getSimpleName();

    /**
     * Targets whose download is still running; each is added before its request starts and removed
     * in onBitmapLoaded or onBitmapFailed.
     */
    private final Set<Target> imageTargets = new HashSet<>();

    /**
     * Load an attachment and return a uri pointing to the file on disk
     *
     * @param attachment The attachment that needs to be loaded
     * @param context    Current context
     * @param callback   Callback which has the Uri pointing to the file as a param
     * @param belvedere  The instance of belvedere
     */
    synchronized void loadAttachment(final Attachment attachment,
                                     final Context context,
                                     final ZendeskCallback<Uri> callback,
                                     final Belvedere belvedere) {

        // The key joins id and file name with a hyphen: id 42 and "photo.png" give "42-photo.png".
        // ImageSaveTask builds the same key, so a file it saves is found here on the next call.
        BelvedereResult fileRepresentation = belvedere.getFileRepresentation(String.format(Locale.US, "%s-%s", attachment.getId(), attachment.getFileName()));

        // A cached file counts only if Belvedere returned a result, the path is a regular file and
        // the file holds at least one byte. With a null callback the download path is taken even
        // when the file exists.
        if (fileRepresentation != null && fileRepresentation.getFile().isFile() && fileRepresentation.getFile().length() > 0 && callback != null) {
            callback.onSuccess(fileRepresentation.getUri());
        } else {

            // download the attachment
            RequestCreator requestCreator = ZendeskPicassoProvider.getInstance(context).load(attachment.getContentUrl());

            // Each target is kept in a set until it finishes, because the image loader keeps only a
            // weak reference to it; a target held nowhere else could be collected before the
            // download finishes.
            final Target imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageTargets.remove(this);
                    DownloadRequest downloadRequest = new DownloadRequest(attachment, bitmap, context);
                    // Writing the PNG runs in an AsyncTask, so the disk work stays off the main
                    // thread, where Picasso delivers this callback.
                    new ImageSaveTask(callback, belvedere).execute(downloadRequest);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed download reports a fixed error message and writes nothing to disk.
                    imageTargets.remove(this);
                    if (callback != null) {
                        callback.onError(new ErrorResponseAdapter("Error loading attachment"));
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Not used
                }
            };

            // The target is added before into() because Picasso can call onBitmapLoaded during
            // into() when the image is already in its memory cache. Adding it afterwards would
            // leave that target in the set.
            imageTargets.add(imageTarget);
            requestCreator.into(imageTarget);

        }
    }

    /**
     * Holds either a value or an error; failed decides which one the getters return, and the other
     * getter yields null.
     */
    class Result<E> {

        private E value;
        private ErrorResponse error;
        private boolean failed;

        Result(E value) {
            this.value = value;
            this.failed = false;
        }

        Result(ErrorResponse error) {
            this.error = error;
            this.failed = true;
        }

        public E getValue() {
            return !failed ? value : null;
        }

        ErrorResponse getError() {
            return failed ? this.error : null;
        }

        boolean isError() {
            return failed;
        }

    }

    /**
     * Helper class for downloading an image.
     */
    class DownloadRequest {
        /**
         * Carries the attachment, the decoded bitmap and the context as one object, since an
         * AsyncTask takes a single parameter type.
         */
        private Attachment attachment;
        private Bitmap bitmap;
        private Context context;

        DownloadRequest(Attachment attachment, Bitmap bitmap, Context context) {
            this.attachment = attachment;
            this.bitmap = bitmap;
            this.context = context;
        }

    }

    /**
     * AsyncTask to save an image to disk
     */
    class ImageSaveTask extends AsyncTask<DownloadRequest, Void, Result<Uri>> {

        private final ZendeskCallback<Uri> callback;
        private final Belvedere belvedere;

        public ImageSaveTask(ZendeskCallback<Uri> callback, Belvedere belvedere) {
            this.callback = callback;
            this.belvedere = belvedere;
        }

        /**
         * Only the first element of the varargs is used. A non-image content type fails before any
         * file is touched, and a missing Belvedere file also gives an error. Otherwise the bitmap
         * is compressed to PNG into the file, and the file's Uri becomes the value.
         */
        protected Result<Uri> downloadImage(DownloadRequest... downloadRequest) {
            Bitmap bitmap = downloadRequest[0].bitmap;
            Context context = downloadRequest[0].context;
            Attachment attachment = downloadRequest[0].attachment;

            if (!attachment.getContentType().startsWith("image/")) {
                return new Result<Uri>(new ErrorResponseAdapter("attachment is not an image"));
            }

            BelvedereResult belvedereResult = belvedere.getFileRepresentation(String.format(Locale.US, "%s-%s", attachment.getId(), attachment.getFileName()));

            if (belvedereResult == null) {
                return new Result<Uri>(new ErrorResponseAdapter("Error creating tmp file"));
            }

            FileOutputStream out = null;

            try {
                out = new FileOutputStream(belvedereResult.getFile());
                bitmap.compress(Bitmap.CompressFormat.PNG, 42, out);
                out.flush();
                return new Result<>(belvedereResult.getUri());
            } catch (IOException e) {
                return new Result<Uri>(new ErrorResponseAdapter(e.getMessage()));

            } finally {
                // A failure to close the stream is only logged; the Result already chosen still
                // stands.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "Couldn't close fileoutputstream", e);
                    }
                }
            }
        }

        @Override
        protected Result<Uri> doInBackground(DownloadRequest... downloadRequest) {
            return downloadImage(downloadRequest);
        }

        @Override
        protected void onPostExecute(Result<Uri> result) {
            // onPostExecute runs on the main thread, so the callback is always invoked there.
            deliverResult(result);
        }

        /**
         * A null callback drops the result; otherwise exactly one of onSuccess or onError is
         * called.
         */
        protected void deliverResult(Result<Uri> result) {
            if (callback != null) {

                if (!result.isError()) {
                    callback.onSuccess(result.getValue());
                } else {
                    callback.onError(result.getError());
                }
            }
        }
    }

}
