/*
 * Handles the user's support requests. Each method first asks the base provider to configure the
 * SDK, then issues the matching RequestService call with the configuration's bearer header.
 * Configuration errors reach the caller through ForwardingCallback and stop the call. Creating a
 * request has extra effects: the request object gets the scope's form id and custom fields before
 * it is sent, and the returned id is kept in request storage afterwards.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.RequestService;
import com.zendesk.sdk.storage.RequestStorage;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Reads and writes the requests of the configured user. New requests get the configured ticket
 * form and custom fields, and their ids are kept in the request storage.
 */
class RequestProviderImpl implements RequestProvider {

    private final BaseProvider baseProvider;
    private final RequestService requestService;
    private final RequestStorage requestStorage;
    /**
     * The scope's ticket form id, which may be null; it is set on every request this provider
     * creates.
     */
    private final Long ticketFormId;
    /**
     * The scope's custom fields, set on every request this provider creates.
     */
    private final List<CustomField> customFields;

    RequestProviderImpl(BaseProvider baseProvider, RequestService requestService, RequestStorage requestStorage,
                        Long ticketFormId, List<CustomField> customFields) {
        this.baseProvider = baseProvider;
        this.requestService = requestService;
        this.requestStorage = requestStorage;
        this.ticketFormId = ticketFormId;
        this.customFields = customFields;
    }

    @Override
    public void getRequest(final String requestId, final ZendeskCallback<Request> callback) {
        // The callback may be null; configuration errors are then dropped.
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                requestService.getRequest(configuration.getBearerAuthorizationHeader(), requestId)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        // A null status is what makes the service list every request.
        getRequests(null, callback);
    }

    @Override
    public void getRequests(final String status, final ZendeskCallback<List<Request>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The status is sent as the status query parameter; Retrofit leaves the parameter
                // out when it is null.
                requestService.getRequests(configuration.getBearerAuthorizationHeader(), status)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void getComments(final String requestId, final ZendeskCallback<CommentsResponse> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                requestService.getComments(configuration.getBearerAuthorizationHeader(), requestId)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void addComment(final String requestId, final EndUserComment comment,
                           final ZendeskCallback<Comment> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The comment object is sent as the body unchanged, to the request named by
                // requestId.
                requestService.addComment(configuration.getBearerAuthorizationHeader(), requestId, comment)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void createRequest(final CreateRequest request, final ZendeskCallback<CreateRequest> callback) {
        // These setters change the caller's object before configuration runs. The form and fields
        // are therefore set even if configuration then fails, and any values the caller had set
        // are replaced.
        request.setTicketFormId(ticketFormId);
        request.setCustomFields(customFields);

        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The success path is wrapped so the new id can be stored; errors still go
                // straight to the caller.
                requestService.createRequest(configuration.getBearerAuthorizationHeader(), request)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(new ForwardingCallback<CreateRequest>(callback) {
                            @Override
                            public void onSuccess(CreateRequest createdRequest) {
                                // The id from the response is stored before the caller is told, so
                                // code in the caller's onSuccess that reads stored ids already
                                // finds it.
                                requestStorage.storeRequestId(createdRequest.getId());
                                if (callback != null) {
                                    callback.onSuccess(createdRequest);
                                }
                            }
                        }));
            }
        });
    }
}
