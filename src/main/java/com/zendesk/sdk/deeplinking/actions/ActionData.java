/*
 * Marker type for payloads that actions match on and receive.
 */
package com.zendesk.sdk.deeplinking.actions;

public interface ActionData {
}
