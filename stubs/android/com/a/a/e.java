// Stand-in for the image loader that the SDK imports under shrunk names; it hands each call on to
// Picasso 2.5.2.
package com.a.a;

import com.squareup.picasso.Callback;

/**
 * Told when an image has been shown in its view: a() on success, b() on error.
 */
public abstract class e implements Callback {

    public abstract void a();

    public abstract void b();

    @Override
    public final void onSuccess() {
        a();
    }

    @Override
    public final void onError() {
        b();
    }
}
