/*
 * Kinds of action; dispatch selects actions by this type before it checks their data.
 */
package com.zendesk.sdk.deeplinking.actions;

public enum ActionType {
    RELOAD_COMMENT_STREAM
}
