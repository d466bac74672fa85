/*
 * Sends attachment uploads and deletions in two steps. First baseProvider.configureSdk produces an
 * SdkConfiguration, and then its success callback makes the matching UploadService call with that
 * configuration's bearer header. The HTTP call is enqueued, so it runs asynchronously, and
 * RetrofitZendeskCallbackAdapter passes its outcome to the caller's callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.UploadProvider;
import com.zendesk.sdk.network.UploadService;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads files under a file name, and deletes uploads by their token.
 */
class UploadProviderImpl implements UploadProvider {

    /**
     * Produces the configuration, and with it the authorization header, before each call.
     */
    private final BaseProvider baseProvider;
    private final UploadService uploadService;

    UploadProviderImpl(BaseProvider baseProvider, UploadService uploadService) {
        this.baseProvider = baseProvider;
        this.uploadService = uploadService;
    }

    /**
     * The first argument is the name that the upload is given.
     */
    @Override
    public void uploadAttachment(final String fileName, final File file, final String contentType,
                                 final ZendeskCallback<UploadResponse> callback) {
        // Only onSuccess is overridden; other outcomes are left to ForwardingCallback, which holds
        // the caller's callback.
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The whole file is the body; MediaType.parse gives null for a content type it
                // cannot parse, which leaves the body without one.
                uploadService.uploadAttachment(configuration.getBearerAuthorizationHeader(), fileName,
                        RequestBody.create(MediaType.parse(contentType), file))
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void deleteAttachment(final String attachmentToken, final ZendeskCallback<Void> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                uploadService.deleteAttachment(configuration.getBearerAuthorizationHeader(), attachmentToken)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }
}
