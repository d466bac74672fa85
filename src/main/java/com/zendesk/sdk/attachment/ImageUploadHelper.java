/*
 * Tracks a batch of image uploads made through an UploadProvider. uploadImage records the file,
 * increments uploadCounter and starts the upload with a callback. On success or error that
 * callback increments uploadedCounter, updates the shared file collections, tells the listener and
 * checks whether the two counters match, which triggers allImagesUploaded. The stored responses
 * feed the token, attachment and state queries, and removeImage and
 * deleteAllAttachmentsBeforeShutdown delete uploads on the server by their tokens. reset clears
 * everything only when no upload is pending.
 */
package com.zendesk.sdk.attachment;

import com.zendesk.belvedere.BelvedereResult;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.feedback.ui.AttachmentContainerHost;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.network.UploadProvider;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUploadHelper {


    private static final String LOG_TAG = ImageUploadHelper.class.getSimpleName();

    /**
     * Callbacks for each upload result and for the moment no upload remains pending; each call is
     * skipped while no listener is set.
     */
    public interface ImageUploadProgressListener {
        void imageUploaded(UploadResponse uploadResponse, BelvedereResult belvedereResultProxy);
        void allImagesUploaded(Map<File, UploadResponse> fileUploadResponseMap);
        void imageUploadError(ErrorResponse errorResponse, BelvedereResult belvedereResultProxy);
    }

    private final UploadProvider uploadProvider;

    /**
     * Counts uploads started since the last reset; uploadedCounter counts those that finished, by
     * success or by error, and when the two are equal nothing is pending.
     */
    private AtomicInteger uploadCounter = new AtomicInteger(0);
    private AtomicInteger uploadedCounter = new AtomicInteger(0);
    private Map<File, UploadResponse> uploadedAttachments = new HashMap<>();
    /**
     * Files handed to uploadImage and not yet removed; a failed upload drops its file here and
     * never enters uploadedAttachments.
     */
    private List<File> mAddedForUpload = new ArrayList<>();
    private ImageUploadProgressListener progressListener;
    private boolean mDeleteAllUploadsCalled = false;

    public ImageUploadHelper(ImageUploadProgressListener listener, final UploadProvider uploadProvider) {
        this.progressListener = listener;
        this.uploadProvider = uploadProvider;
    }

    /**
     * Synchronized because both callback paths call it; it hands the listener the live map, not a
     * copy.
     */
    private synchronized void checkAndNotifyState() {
        if (isImageUploadCompleted()) {
            if (progressListener != null) {
                progressListener.allImagesUploaded(uploadedAttachments);
            }
        }
    }

    private ZendeskCallback<UploadResponse> newZendeskCallback(final BelvedereResult belvedereResultProxy) {
        return new ZendeskCallback<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                Logger.d(LOG_TAG, String.format(Locale.US, "Image successfully uploaded: %s", uploadResponse.getAttachment().getContentUrl()));
                uploadedCounter.incrementAndGet();
                // Keyed by file, so a second upload of the same file replaces its earlier
                // response.
                uploadedAttachments.put(belvedereResultProxy.getFile(), uploadResponse);
                if (progressListener != null) {
                    progressListener.imageUploaded(uploadResponse, belvedereResultProxy);
                }
                if (mDeleteAllUploadsCalled) {
                    // An upload finishing after "deleteAllAttachmentsBeforeShutdown" was called is deleted right away
                    uploadProvider.deleteAttachment(uploadResponse.getToken(), null);
                }

                checkAndNotifyState();
            }

            @Override
            public void onError(ErrorResponse error) {
                Logger.e(LOG_TAG, String.format(
                        Locale.US,
                        "Error; Reason: %s, Status: %s, isNetworkError: %s",
                        error.getReason(),
                        error.getStatus(),
                        error.isNetworkError()));

                // Forget the failed file so that it can be added for upload again
                uploadedCounter.incrementAndGet();
                mAddedForUpload.remove(belvedereResultProxy.getFile());
                if(progressListener != null) {
                    progressListener.imageUploadError(error, belvedereResultProxy);
                }
                // The failure still counts as finished, so two uploads with one failure give
                // counters 2 and 2, and allImagesUploaded fires with one entry.
                checkAndNotifyState();
            }
        };
    }

    /**
     * Deletes all attachments uploaded so far. Any upload that succeeds after this call
     * deletes itself as well.
     */
    public void deleteAllAttachmentsBeforeShutdown() {

        // Set before the tokens are read so that any success arriving later deletes its own upload
        // in the callback.
        mDeleteAllUploadsCalled = true;

        List<String> uploadTokens = getUploadTokens();
        if (CollectionUtils.isNotEmpty(uploadTokens)) {
            for(String token: uploadTokens) {
                uploadProvider.deleteAttachment(token, null);
            }
        }
    }

    public HashMap<AttachmentContainerHost.AttachmentState, List<File>> getRecentState() {
        // Every file with a stored response is reported as uploaded; files added but without a
        // response, for example those still in flight, are reported as uploading.
        List<File> attachments = new ArrayList<>(this.uploadedAttachments.keySet());

        //Since we remove from uploaded attachments and mAddedForUpload simultaneously, we
        //can safely subtract above result from mAddedForUpload and produce a list of attachments still being uploaded
        List<File> uploadingAttachments = new ArrayList<>();
        for(File addedFileProxy : mAddedForUpload) {
            if (!attachments.contains(addedFileProxy)) {
                uploadingAttachments.add(addedFileProxy);
            }
        }

        HashMap<AttachmentContainerHost.AttachmentState, List<File>> uploadStateToAttachments = new HashMap<>();
        uploadStateToAttachments.put(AttachmentContainerHost.AttachmentState.UPLOADED, attachments);
        uploadStateToAttachments.put(AttachmentContainerHost.AttachmentState.UPLOADING, uploadingAttachments);
        return uploadStateToAttachments;
    }

    public List<String> getUploadTokens() {
        List<String> tokens = new ArrayList<>();
        for (UploadResponse response : uploadedAttachments.values()) {
            tokens.add(response.getToken());
        }
        return tokens;
    }

    public List<Attachment> getUploadedAttachments() {
        Collection<UploadResponse> uploadResponses = uploadedAttachments.values();
        List<Attachment> attachments = new ArrayList<>();

        for (UploadResponse uploadResponse : uploadResponses) {
            attachments.add(uploadResponse.getAttachment());
        }
        return attachments;
    }

    /**
     * Also true before any upload, when both counters are zero.
     */
    public boolean isImageUploadCompleted() {
        return uploadCounter.get() == uploadedCounter.get();
    }

    /**
     * Drops null entries and any result whose absolute path matches a file already added for
     * upload; entries are not compared with each other, so two equal new entries both pass.
     */
    public List<BelvedereResult> removeDuplicateFilesFromList(List<BelvedereResult> attachments) {

        List<BelvedereResult> uniqueAttachments = new ArrayList<>();

        for(BelvedereResult belvedereResultProxy : attachments) {

            if(belvedereResultProxy != null) {

                boolean duplicate = false;
                for (File addedBelvedereProxy : mAddedForUpload) {
                    if (addedBelvedereProxy.getAbsolutePath().equals(belvedereResultProxy.getFile().getAbsolutePath())) {
                        duplicate = true;
                    }
                }
                if (!duplicate) {
                    uniqueAttachments.add(belvedereResultProxy);
                }
            }
        }

        return uniqueAttachments;
    }

    public void removeImage(File file) {
        // Deletes the server copy by its stored token before forgetting the file locally, so the
        // file must already have a stored response.
        uploadProvider.deleteAttachment(uploadedAttachments.get(file).getToken(), null);
        mAddedForUpload.remove(file);
        uploadedAttachments.remove(file);
    }

    public void reset() {
        // Clears nothing while an upload is pending; with counters at 3 and 2 every field keeps
        // its value.
        if(uploadCounter.get() == uploadedCounter.get()) {
            uploadCounter.set(0);
            uploadedCounter.set(0);
            uploadedAttachments.clear();
            mAddedForUpload.clear();
        }
    }

    public void setImageUploadProgressListener(ImageUploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The file is recorded and counted before the upload starts, so isImageUploadCompleted turns
     * false at once and the callback's counter can only catch up.
     */
    public void uploadImage(BelvedereResult belvedereResultProxy, String contentType) {
        mAddedForUpload.add(belvedereResultProxy.getFile());
        uploadCounter.incrementAndGet();
        uploadProvider.uploadAttachment(
                belvedereResultProxy.getFile().getName(),
                belvedereResultProxy.getFile(),
                contentType,
                newZendeskCallback(belvedereResultProxy)
        );
    }

}
