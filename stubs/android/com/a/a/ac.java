// Stand-in for the image loader that the SDK imports under shrunk names; it hands each call on to
// Picasso 2.5.2.
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives a loaded bitmap: a(bitmap, from) when loaded, a(drawable) on failure, b(drawable)
 * before loading.
 */
public abstract class ac implements Target {

    public abstract void a(Bitmap bitmap, t.d from);

    public abstract void a(Drawable errorDrawable);

    public abstract void b(Drawable placeHolderDrawable);

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        a(bitmap, t.d.valueOf(from.name()));
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        a(errorDrawable);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        b(placeHolderDrawable);
    }
}
