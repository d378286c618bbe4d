/*
 * Shows a magnifier. onDraw draws the magnified content bitmap clipped to a rounded rectangle,
 * then lays the zoom frame bitmap over it at partial opacity. setZoomBitmap must run before
 * setMagnifierDown and before drawing, because both build the clip from the frame's size.
 * setMagnifierDown then chooses where the content sits inside the frame. Hardware acceleration is
 * turned off when the view is attached.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.lang.reflect.Field;

public class ZoomView extends View {

    private Paint paint;
    private Bitmap zoomBitmap;
    private Bitmap contentBitmap;

    private Path path;

    /**
     * Starts true, so the content is drawn 5 dp from the top until this is changed.
     */
    private boolean magnifierDown = true;

    public ZoomView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF008000);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    public void setZoomBitmap(Bitmap zoomBitmap) {
        this.zoomBitmap = zoomBitmap;
        path.reset();
        // The clip is inset 3 dp at the top and left, 5 dp at the right and 13 dp at the bottom;
        // the corner radii are 5 pixels.
        path.addRoundRect(
                new RectF(DisplayUtil.dipToPx(3.0F),
                        DisplayUtil.dipToPx(3.0F),
                        this.zoomBitmap.getWidth() - DisplayUtil.dipToPx(5.0F),
                        this.zoomBitmap.getHeight() - DisplayUtil.dipToPx(13.0F)), 5.0F, 5.0F, Path.Direction.CW);
    }

    public void setContentBitmap(Bitmap contentBitmap) {
        this.contentBitmap = contentBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // save and restore limit the clip to the content, so the frame is drawn whole.
            canvas.save();
            canvas.clipPath(path);
            paint.setAlpha(255);
            // A missing or recycled bitmap is skipped rather than drawn.
            if (contentBitmap != null && !contentBitmap.isRecycled()) {
                // When down, the content sits at 5 dp, 5 dp; when up it moves 11 dp lower, to 16
                // dp.
                if (magnifierDown) {
                    canvas.drawBitmap(contentBitmap, DisplayUtil.dipToPx(5.0F), DisplayUtil.dipToPx(5.0F), paint);
                } else {
                    canvas.drawBitmap(contentBitmap, DisplayUtil.dipToPx(5.0F), DisplayUtil.dipToPx(16.0F), paint);
                }
            }
            canvas.restore();
            // Alpha 220 of 255 leaves the frame slightly see-through over the content.
            paint.setAlpha(220);
            if (zoomBitmap != null && !zoomBitmap.isRecycled()) {
                canvas.drawBitmap(zoomBitmap, 0.0F, 0.0F, paint);
            }
        } catch (Exception e) {
            // Any drawing error is logged, and whatever was drawn so far stays.
            Logger.printException(e);
        }
    }

    public void setMagnifierDown(boolean magnifierDown) {
        this.magnifierDown = magnifierDown;
        // Either direction resets the clip to a 3 dp inset on three sides and 9 dp at the bottom,
        // replacing the clip from setZoomBitmap.
        path.reset();
        if (magnifierDown) {
            path.addRoundRect(
                    new RectF(DisplayUtil.dipToPx(3.0F),
                            DisplayUtil.dipToPx(3.0F),
                            zoomBitmap.getWidth() - DisplayUtil.dipToPx(3.0F),
                            zoomBitmap.getHeight() - DisplayUtil.dipToPx(9.0F)), 5.0F, 5.0F, Path.Direction.CW);
        } else {
            path.addRoundRect(
                    new RectF(DisplayUtil.dipToPx(3.0F),
                            DisplayUtil.dipToPx(3.0F),
                            zoomBitmap.getWidth() - DisplayUtil.dipToPx(3.0F),
                            zoomBitmap.getHeight() - DisplayUtil.dipToPx(9.0F)), 5.0F, 5.0F, Path.Direction.CW);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayUtil.disableHardwareAcceleration(this);
        try {
            // Turn off hardware acceleration in the view's attach info through reflection
            Field aiField = View.class.getDeclaredField("mAttachInfo");
            aiField.setAccessible(true);
            // Reads the view's hidden attach info; the fields below are looked up by name.
            Object mAttachInfo = aiField.get(this);

            Class<?> aiClass = Class.forName("android.view.View$AttachInfo");

            Field mHardwareAcceleratedField = aiClass.getDeclaredField("mHardwareAccelerated");
            mHardwareAcceleratedField.setAccessible(true);
            // Marks the attach info as not hardware accelerated and clears its renderer.
            mHardwareAcceleratedField.setBoolean(mAttachInfo, false);

            Field mHardwareRendererField = aiClass.getDeclaredField("mHardwareRenderer");
            mHardwareRendererField.setAccessible(true);
            mHardwareRendererField.set(mAttachInfo, null);
        } catch (Exception e) {
            // If a field is absent on this platform version, the error is logged and attaching
            // carries on.
            Logger.printException(e);
        }
    }
}
