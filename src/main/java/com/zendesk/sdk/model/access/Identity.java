package com.zendesk.sdk.model.access;

/**
 * Marker for the ways a user can be identified when requesting an access token.
 */
public interface Identity {
}
