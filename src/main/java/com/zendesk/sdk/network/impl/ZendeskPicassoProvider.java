package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.a.a.t;

/**
 * Gives the image loader that the SDK's screens load images with.
 */
public class ZendeskPicassoProvider {

    private ZendeskPicassoProvider() {
    }

    public static t getInstance(Context context) {
        return t.a(context);
    }
}
