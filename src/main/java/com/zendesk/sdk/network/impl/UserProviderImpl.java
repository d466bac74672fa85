/*
 * Sends each user request only once the SDK configuration is available. Every method follows the
 * same order: baseProvider.configureSdk first yields an SdkConfiguration, and only its success
 * callback makes the UserService call, carrying the bearer authorization header from that
 * configuration. The call is enqueued asynchronously, and RetrofitZendeskCallbackAdapter passes
 * its result or error to the caller's callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.model.request.UserField;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.UserProvider;
import com.zendesk.sdk.network.UserService;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Reads and updates the user behind the configured identity.
 */
class UserProviderImpl implements UserProvider {

    /**
     * Gives the configuration that every request here needs for its authorization header; no
     * service call is made until it has produced one.
     */
    private final BaseProvider baseProvider;
    private final UserService userService;

    UserProviderImpl(BaseProvider baseProvider, UserService userService) {
        this.baseProvider = baseProvider;
        this.userService = userService;
    }

    @Override
    public void getUser(final ZendeskCallback<User> callback) {
        // ForwardingCallback receives the caller's callback, and only onSuccess is overridden
        // here, so any other outcome of configureSdk is handled by ForwardingCallback itself.
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                userService.getUser(configuration.getBearerAuthorizationHeader())
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void getUserFields(final ZendeskCallback<List<UserField>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                userService.getUserFields(configuration.getBearerAuthorizationHeader())
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void setUserFields(final Map<String, String> userFields, final ZendeskCallback<Map<String, String>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The map is sent as given, and the callback receives the map of fields that the
                // service call returns.
                userService.setUserFields(configuration.getBearerAuthorizationHeader(), userFields)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void addTags(final List<String> tags, final ZendeskCallback<List<String>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                userService.addTags(configuration.getBearerAuthorizationHeader(), tags)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void deleteTags(final List<String> tags, final ZendeskCallback<List<String>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // Unlike addTags, which sends the list itself, this passes the tags through
                // StringUtils.toCsvString and sends them as a single string.
                userService.deleteTags(configuration.getBearerAuthorizationHeader(), StringUtils.toCsvString(tags))
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }
}
