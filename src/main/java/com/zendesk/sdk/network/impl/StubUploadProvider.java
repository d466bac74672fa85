/*
 * Stands in for uploads before the SDK is configured: uploading or deleting an attachment only
 * logs a warning, sends nothing and leaves the callback uncalled.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.network.UploadProvider;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

/*package*/ class StubUploadProvider implements UploadProvider {

    private static final String LOG_TAG = "StubUploadProvider";

    @Override
    public void uploadAttachment(String attachmentToken, File file, String contentType, ZendeskCallback<UploadResponse> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    /**
     * Nothing is deleted, and the token is not read.
     */
    @Override
    public void deleteAttachment(String attachmentToken, ZendeskCallback<Void> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
