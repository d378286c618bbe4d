package com.qd.smreader.bookread.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * A picture view that fits its bitmap to the view (the base matrix) and keeps the user's zoom and
 * pan on top of it. A bitmap given before the view has a size is set once it is laid out.
 */
class ImageViewTouchBase extends ImageView {
    private static final float MAX_ZOOM = 4f;

    /** The bitmap shown, or null. */
    Bitmap displayedBitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix shownMatrix = new Matrix();
    private final float[] values = new float[9];
    private Runnable onLayoutTask;

    ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable task = onLayoutTask;
        if (task != null) {
            onLayoutTask = null;
            task.run();
        } else if (changed && displayedBitmap != null) {
            fitBase(displayedBitmap);
            applyMatrix();
        }
    }

    /**
     * Shows the bitmap; resetBase fits it to the view again, resetScale drops the user's zoom.
     */
    void setImageBitmapResetBase(Bitmap bitmap, boolean resetBase, boolean resetScale) {
        if (getWidth() <= 0) {
            onLayoutTask = new SetBitmapTask(this, bitmap, resetBase, resetScale);
            return;
        }
        displayedBitmap = bitmap;
        setImageBitmap(bitmap);
        if (bitmap == null) {
            baseMatrix.reset();
        } else if (resetBase) {
            fitBase(bitmap);
        }
        if (resetScale) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    /** The user's zoom: 1 when the picture just fits. */
    float getScale() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    void zoomTo(float scale, float centerX, float centerY) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, scale));
        float factor = target / getScale();
        zoomMatrix.postScale(factor, factor, centerX, centerY);
        if (target == 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    void panBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** Scales the bitmap to fit the view, no more than twice its size, and centres it. */
    private void fitBase(Bitmap bitmap) {
        float width = getWidth();
        float height = getHeight();
        float scale = Math.min(Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()), 2f);
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
    }

    private void applyMatrix() {
        shownMatrix.set(baseMatrix);
        shownMatrix.postConcat(zoomMatrix);
        setImageMatrix(shownMatrix);
    }
}
