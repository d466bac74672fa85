package com.zendesk.sdk.ui;

/**
 * The states of a screen that loads its content.
 */
public enum LoadingState {
    /**
     * The constants' order fixes ordinal(), so new states go at the end.
     */
    LOADING,
    DISPLAYING,
    ERRORED
}
