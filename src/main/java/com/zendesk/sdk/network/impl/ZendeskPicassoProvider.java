package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Gives the image loader that the SDK's screens load images with.
 */
public class ZendeskPicassoProvider {

    private ZendeskPicassoProvider() {
    }

    /**
     * Returns Picasso's shared instance. Nothing is configured here.
     */
    public static Picasso getInstance(Context context) {
        return Picasso.with(context);
    }
}
