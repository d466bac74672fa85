package com.zendesk.sdk.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * Registers a device for push notifications. The token type is only set for identifiers that
 * are not plain device identifiers.
 */
public class PushRegistrationRequest {

    private String identifier;
    private String locale;

    /**
     * Sent as "token_type". It stays null unless setTokenType is called. identifier and locale go
     * under their field names.
     */
    @SerializedName("token_type")
    private String tokenType;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
