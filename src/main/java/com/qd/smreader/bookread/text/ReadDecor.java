package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.setting.SettingManager;

import java.util.ArrayList;

/**
 * Paints the reading background, the chosen style's colour by day and dark at night, and keeps a snapshot of the
 * current page for zooming and the play-book overlay.
 */
public final class ReadDecor {
    private static final int DAY_COLOR = 0xfff5efdc;
    private static final int NIGHT_COLOR = 0xff1e1e1e;
    private static ReadDecor instance;
    private final Paint backgroundPaint = new Paint();
    private Bitmap snapshot;
    private int width;
    private int height;

    public static synchronized ReadDecor getInstance() {
        if (instance == null) {
            instance = new ReadDecor();
        }
        return instance;
    }

    /** Drops the snapshot, so the next one is made at the new size. */
    public static synchronized void resetBackground() {
        if (instance != null && instance.snapshot != null) {
            instance.snapshot.recycle();
            instance.snapshot = null;
        }
    }

    private int backgroundColor() {
        SettingManager settings = SettingManager.getInstance();
        return settings.isDayMode() ? settings.getBackgroundColor(DAY_COLOR) : NIGHT_COLOR;
    }

    public void drawBackground(Canvas canvas) {
        canvas.drawColor(backgroundColor());
    }

    public void drawBackgroundArea(Canvas canvas, Rect rect) {
        backgroundPaint.setColor(backgroundColor());
        canvas.drawRect(rect, backgroundPaint);
    }

    public void resize(Activity activity, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Draws a page with its background into the snapshot bitmap. */
    public void prepareSnapshot(Page page, Paint paint, ArrayList<FavoriteItem> notes) {
        if (page == null) {
            return;
        }
        if (width <= 0 || height <= 0) {
            width = page.getWidth();
            height = (int) page.getHeight();
        }
        if (snapshot == null || snapshot.isRecycled() || snapshot.getWidth() != width || snapshot.getHeight() != height) {
            snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(snapshot);
        drawBackground(canvas);
        page.draw(canvas, 0, 0, paint);
    }

    /** Draws a view as it is now into the snapshot, for the zoom preview. */
    public void capture(android.view.View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(snapshot));
    }

    public Bitmap getScreenBitmap() {
        return snapshot;
    }
}
