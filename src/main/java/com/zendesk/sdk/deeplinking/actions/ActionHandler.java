/*
 * Marker type for receivers of actions; subtypes add the callbacks.
 */
package com.zendesk.sdk.deeplinking.actions;

public interface ActionHandler {
}
