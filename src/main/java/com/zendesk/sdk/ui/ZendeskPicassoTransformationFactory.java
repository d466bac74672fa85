package com.zendesk.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import java.util.Locale;

/**
 * Makes the image transformations that the SDK's screens apply to loaded images.
 */
public enum ZendeskPicassoTransformationFactory {
    /**
     * The enum singleton holds no state; each getter returns a new transformation.
     */
    INSTANCE;

    /**
     * Scales an image to the given width, keeping its aspect ratio.
     */
    public Transformation getResizeTransformationWidth(int targetWidth) {
        return new ResizeTransformation(targetWidth);
    }

    /**
     * Rounds the corners of an image with the given radius, leaving the given margin around it.
     */
    public Transformation getRoundedTransformation(int radius, int margin) {
        return new RoundedTransformation(radius, margin);
    }

    /**
     * Scales to a target width; the height follows the aspect ratio.
     */
    private static class ResizeTransformation implements Transformation {

        private final int targetWidth;

        ResizeTransformation(int targetWidth) {
            this.targetWidth = targetWidth;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The long cast stops the product overflowing int. A width of 400 on a 1000x3000
            // source gives 400*3000/1000 = 1200. Integer division truncates.
            int targetHeight = (int) ((long) targetWidth * source.getHeight() / source.getWidth());
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
            // createScaledBitmap can return the source itself when the size already matches, and
            // recycling it then would return a recycled bitmap.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso caches by key, so the key must change with the width. Locale.US keeps the
            // digits ASCII.
            return String.format(Locale.US, "resize-%d", targetWidth);
        }
    }

    /**
     * Draws the image into a rounded rectangle inset by the margin.
     */
    private static class RoundedTransformation implements Transformation {

        private final int radius;
        private final int margin;

        RoundedTransformation(int radius, int margin) {
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The output keeps the source size, and the margin leaves a transparent border. A
            // 100x100 source with margin 10 draws from 10 to 90.
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

            // The output is always a new bitmap, so the source can always be recycled.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            return String.format(Locale.US, "rounded-%d-%d", radius, margin);
        }
    }
}
