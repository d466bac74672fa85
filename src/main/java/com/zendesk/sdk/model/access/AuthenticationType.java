package com.zendesk.sdk.model.access;

/**
 * The authentication types the settings can require, with the names used in the settings.
 */
public enum AuthenticationType {

    JWT("jwt"),
    ANONYMOUS("anonymous");

    private final String authenticationType;

    /**
     * These names are compared with the authentication value in the mobile settings.
     */
    AuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    /**
     * Returns the type with the given name, ignoring case, or null for an unknown or null name.
     */
    public static AuthenticationType getAuthType(String authenticationType) {
        for (AuthenticationType type : values()) {
            // equalsIgnoreCase is false for a null argument, so null falls through to null. "JWT"
            // gives JWT.
            if (type.authenticationType.equalsIgnoreCase(authenticationType)) {
                return type;
            }
        }
        return null;
    }
}
