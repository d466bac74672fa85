/*
 * Builds readable error text for when the configured authentication type does not match the kind
 * of identity held in storage. Either value may be null.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;

import java.util.Locale;

/**
 * Explains a mismatch between the configured authentication type and the stored identity.
 */
class AuthErrorMessage {

    private final AuthenticationType authenticationType;
    private final Identity identity;

    AuthErrorMessage(AuthenticationType authenticationType, Identity identity) {
        this.authenticationType = authenticationType;
        this.identity = identity;
    }

    String toMessage() {
        // Locale.US keeps the text independent of the device locale. A null type or identity
        // prints as "none", and the identity shows as its class's simple name.
        return String.format(Locale.US,
                "The authentication type configured is '%s' but the identity found is '%s'. "
                        + "Store an identity that matches the authentication type.",
                authenticationType == null ? "none" : authenticationType.getAuthenticationType(),
                identity == null ? "none" : identity.getClass().getSimpleName());
    }
}
