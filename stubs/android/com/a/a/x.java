// Stand-in for the image loader that the SDK imports under shrunk names; it hands each call on to
// Picasso 2.5.2.
package com.a.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * One image request: its placeholder, error image and transformations, and where it goes.
 */
public class x {

    private final RequestCreator requestCreator;

    x(RequestCreator requestCreator) {
        this.requestCreator = requestCreator;
    }

    /**
     * The placeholder shown while loading.
     */
    public x a(int placeholderResId) {
        requestCreator.placeholder(placeholderResId);
        return this;
    }

    /**
     * The image shown when loading fails.
     */
    public x b(int errorResId) {
        requestCreator.error(errorResId);
        return this;
    }

    public x a(Transformation transformation) {
        requestCreator.transform(transformation);
        return this;
    }

    /**
     * Shows the image without fading it in.
     */
    public x c() {
        requestCreator.noFade();
        return this;
    }

    public void a(ImageView target) {
        requestCreator.into(target);
    }

    public void a(ImageView target, e callback) {
        requestCreator.into(target, callback);
    }

    /**
     * The loader keeps only a weak reference to the target, so the caller has to keep it.
     */
    public void a(ac target) {
        requestCreator.into(target);
    }
}
