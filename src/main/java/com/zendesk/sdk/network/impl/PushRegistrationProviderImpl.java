package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.push.AnonymousPushRegistrationRequest;
import com.zendesk.sdk.model.push.JwtPushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationRequestWrapper;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.PushRegistrationProvider;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.LocaleUtil;

import java.util.Locale;

/**
 * Provides access to register push registrations.
 */
class PushRegistrationProviderImpl implements PushRegistrationProvider {


    private final BaseProvider baseProvider;

    private final PushRegistrationClient client;

    private final Identity identity;

    /**
     * tokenType is the value sent as the request's token type. A plain Identifier has none.
     */
    enum IdentifierType {

        /**
         * An identifier.
         */
        Identifier(null),

        /**
         * An UA channelId.
         */
        UrbanAirshipChannelId("urban_airship_channel_id");

        final String tokenType;

        IdentifierType(String tokenType) {
            this.tokenType = tokenType;
        }
    }

    /**
     * @param baseProvider the base provider used to configure the SDK
     * @param client the client to access the network service
     * @param identity the identity used for push registration
     */
    PushRegistrationProviderImpl(BaseProvider baseProvider, PushRegistrationClient client, Identity identity) {
        this.baseProvider = baseProvider;
        this.client = client;
        this.identity = identity;
    }

    /**
     * Configure a push notification request according to given params.
     *
     * @param idOrToken the device identifier or token to use for the request creation
     * @param locale the locale to use in the request creation
     * @param identifierType the type of the identifier
     * @param request the request to configure
     * @param <E> the type of the request
     * @return the configured request
     */
    private <E extends PushRegistrationRequest> E populateRequest(String idOrToken,
                                                                  Locale locale,
                                                                  IdentifierType identifierType,
                                                                  E request) {
        request.setIdentifier(idOrToken);
        request.setLocale(LocaleUtil.toLanguageTag(locale));

        // Only an Urban Airship channel id sets a token type. For a plain identifier the request's
        // token type stays as the request created it.
        if (identifierType == IdentifierType.UrbanAirshipChannelId) {
            request.setTokenType(identifierType.tokenType);
        }
        return request;
    }

    PushRegistrationRequest createRequest(String idOrToken,
                                                Locale locale,
                                                AuthenticationType authenticationType,
                                                IdentifierType identifierType) {
        // Stays null for any authentication type other than JWT and ANONYMOUS. A null
        // authenticationType makes the switch throw, which is why callers reject null first.
        PushRegistrationRequest request = null;
        switch (authenticationType) {
            case JWT:
                request = populateRequest(idOrToken, locale, identifierType, new JwtPushRegistrationRequest());
                break;
            case ANONYMOUS:
                AnonymousPushRegistrationRequest anonymousPushRegistrationRequest =
                        populateRequest(idOrToken, locale, identifierType, new AnonymousPushRegistrationRequest());
                    request = anonymousPushRegistrationRequest;
                    // The cast assumes the identity is an AnonymousIdentity whenever the settings
                    // say ANONYMOUS. A null identity casts without error, and the guard below then
                    // skips the SDK GUID.
                    final AnonymousIdentity anonymousIdentity = (AnonymousIdentity) identity;
                    if (identity != null) {
                        anonymousPushRegistrationRequest.setSdkGuid(anonymousIdentity.getSdkGuid());
                    }
                break;
        }

        return request;
    }

    /**
     * Send the built push request to the support backend with the authorisation header.
     *
     * @param authorizationHeader the bearer authorisation token header
     * @param request the configured request to be send
     * @param callback the callback to be notified if the request was successful or not
     */
    void sendRegistration(String authorizationHeader,
            PushRegistrationRequest request,
            final ZendeskCallback<PushRegistrationResponse> callback) {

        // The service takes the request inside a wrapper object, not bare.
        final PushRegistrationRequestWrapper wrapper = new PushRegistrationRequestWrapper();
        wrapper.setPushRegistrationRequest(request);

        this.client.enqueueRegistration(authorizationHeader, wrapper, new ForwardingCallback(callback) {
            public void handleResponse(PushRegistrationResponseWrapper response) {
                // With no callback, a successful response is dropped. The wrapper is unwrapped so
                // the caller receives only the inner registration response.
                if (callback != null) {
                    callback.onSuccess(response.getRegistrationResponse());
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The client reports a PushRegistrationResponseWrapper, so this cast matches what
                // enqueueRegistration delivers.
                handleResponse((PushRegistrationResponseWrapper) result);
            }
        });
    }

    /**
     * Register a device to receive push notifications for the authenticated user.
     *
     * @param idOrToken The device identifier of the device to register
     * @param callback A callback to get information about the results of the registration.
     * @deprecated use {@link PushRegistrationProviderImpl#registerDeviceWithIdentifier(String, Locale, ZendeskCallback)}
     */
    @Deprecated
    @Override
    public void registerDevice(String idOrToken, final Locale locale, final ZendeskCallback<PushRegistrationResponse> callback) {
        this.registerDeviceWithIdentifier(idOrToken, locale, callback);
    }

    /**
     * Register a device to receive push notifications for the authenticated user.
     *
     * @param identifier The device identifier of the device to register
     * @param callback A callback to get information about the results of the registration.
     */
    @Override
    public void registerDeviceWithIdentifier(final String identifier, final Locale locale, final ZendeskCallback<PushRegistrationResponse> callback) {
        // Registration waits for the SDK configuration, because both the authentication type and
        // the bearer header come from it.
        baseProvider.configureSdk(new ForwardingCallback(callback) {
            public void handleConfiguration(SdkConfiguration configuration) {

                final AuthenticationType authType = configuration.getMobileSettings().getAuthenticationType();
                // A missing authentication type is reported as an error and nothing is sent, since
                // createRequest cannot switch on null.
                if (authType == null) {
                    if (callback != null) {
                        callback.onError(new ErrorResponseAdapter("Authentication type is null."));
                    }
                } else {
                    final PushRegistrationRequest pushRequest = createRequest(identifier, locale, authType, IdentifierType.Identifier);
                    sendRegistration(
                            configuration.getBearerAuthorizationHeader(),
                            pushRequest,
                            callback
                    );
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleConfiguration((SdkConfiguration) result);
            }
        });
    }

    /**
     * Register a device to receive push notifications for the authenticated user,
     * passing a UAChannelId as the identifier.
     *
     * @param uaChannelId the UAChannelId to register to the device.
     * @param locale      The users locale.
     * @param callback    A callback to get information about the results of the registration.
     */
    @Override
    public void registerDeviceWithUAChannelId(final String uaChannelId, final Locale locale, final ZendeskCallback<PushRegistrationResponse> callback) {
        // Same flow as registerDeviceWithIdentifier. The only difference is that the request is
        // marked with the Urban Airship channel id token type.
        baseProvider.configureSdk(new ForwardingCallback(callback) {
            public void handleConfiguration(SdkConfiguration configuration) {
                final AuthenticationType authType = configuration.getMobileSettings().getAuthenticationType();
                if (authType == null) {
                    if (callback != null) {
                        callback.onError(new ErrorResponseAdapter("Authentication type is null."));
                    }
                } else {
                    final PushRegistrationRequest pushRequest = createRequest(uaChannelId, locale, authType, IdentifierType.UrbanAirshipChannelId);
                    sendRegistration(
                            configuration.getBearerAuthorizationHeader(),
                            pushRequest,
                            callback
                    );
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleConfiguration((SdkConfiguration) result);
            }
        });
    }

    /**
     * Unregisters the device from receiving push notifications
     *
     * @param identifier The device identifier
     * @param callback A callback to get information about the results of the unregistration.
     */
    @Override
    public void unregisterDevice(final String identifier, final ZendeskCallback<Void> callback) {

        // Unregistration needs only the bearer header from the configuration. It does not depend
        // on the authentication type and builds no request body.
        baseProvider.configureSdk(new ForwardingCallback(callback) {
            public void handleConfiguration(SdkConfiguration configuration) {
                client.enqueueUnregistration(configuration.getBearerAuthorizationHeader(), identifier, callback);
            }

            @Override
            public void onSuccess(Object result) {
                handleConfiguration((SdkConfiguration) result);
            }
        });
    }
}
