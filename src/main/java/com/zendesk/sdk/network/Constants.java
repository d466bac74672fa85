/*
 * Header names, header values and format strings shared by the network layer; the interface only
 * holds constants.
 */
package com.zendesk.sdk.network;

public interface Constants {
    String ACCEPT_HEADER = "Accept";
    String APPLICATION_JSON = "application/json";
    String AUTHORIZATION_HEADER = "Authorization";
    String ENVIRONMENT_DEBUG = "Development";
    String ENVIRONMENT_PRODUCTION = "Production";
    String SDK_GUID_HEADER = "Mobile-Sdk-Identity";
    String USER_AGENT_HEADER = "User-Agent";
    String CLIENT_IDENTIFIER_HEADER = "Client-Identifier";
    String ZENDESK_SDK_FOR_ANDROID = "Zendesk-SDK/%s Android/%d Env/%s";
    int HEADER_SUFFIX_MAX_LENGTH = 1024;
    /**
     * The leading space lets each formatted name/value pair follow earlier text directly.
     */
    String HEADER_SUFFIX_FORMAT = " %s/%s";
}
