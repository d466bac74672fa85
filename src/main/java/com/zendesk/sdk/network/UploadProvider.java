package com.zendesk.sdk.network;

import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

/**
 * Uploads and deletes temporary attachments. The token from an upload response is what a later
 * request submission must include so the file is attached to the ticket.
 */
public interface UploadProvider {

    /**
     * Upload an attachment to attach to a request. Uploads should be attached to tickets, upon creating / submitting a request
     * the result of this API call should be included as a token.
     *
     * @param attachmentToken Token to identify the existing upload, generated when file is uploaded.
     * @param file            the file to be uploaded
     * @param contentType     the content type
     * @param callback        a callback that is passed the result of an upload attempt
     */
    void uploadAttachment(String attachmentToken, File file, String contentType, ZendeskCallback<UploadResponse> callback);

    /**
     * Deletes a temporary upload
     *
     * @param attachmentToken Token to identify the existing upload, generated when file is uploaded.
     * @param callback        {@link ZendeskCallback} to obtain result of the deletion
     */
    void deleteAttachment(String attachmentToken, ZendeskCallback<Void> callback);
}
