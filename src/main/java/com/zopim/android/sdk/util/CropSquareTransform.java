package com.zopim.android.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops an image to the centred square of its smaller side, with rounded corners of the given
 * radius in pixels (0 keeps them square).
 */
public class CropSquareTransform implements Transformation {

    private final int radius;

    public CropSquareTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Matrix centre = new Matrix();
        // Moves the centred square to the origin. 300x200 gives size 200 and a shift of (-50, 0);
        // at 301x200 integer division still gives -50.
        centre.setTranslate(-((source.getWidth() - size) / 2), -((source.getHeight() - size) / 2));
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(centre);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The result is always size by size; radius 0 draws square corners.
        new Canvas(square).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        // The loader asks that a transformation recycles the bitmap it was given.
        source.recycle();
        return square;
    }

    @Override
    public String key() {
        // The radius is in the key, so each radius is cached separately.
        return "CropSquareTransform(radius=" + radius + ")";
    }
}
