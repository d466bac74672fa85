// Stand-in for the image loader that the SDK imports under shrunk names; it hands each call on to
// Picasso 2.5.2.
package com.a.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The image loader: starts a request for a URL, a resource or a file.
 */
public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public x a(String path) {
        return new x(picasso.load(path));
    }

    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }

    public x a(File file) {
        return new x(picasso.load(file));
    }

    /**
     * Where a loaded image came from.
     */
    public enum d {
        MEMORY,
        DISK,
        NETWORK
    }
}
