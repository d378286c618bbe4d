package com.qd.smreader.bookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qd.smreader.R;

/**
 * A book cover that can show the book's name over the picture (for a plain cover), and a veil
 * while the cover is loading.
 */
public class BookShelfImageView extends ImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint veilPaint = new Paint();
    private String text;
    private boolean textShown = true;
    private boolean loading;
    private int downloadProgress = -1;
    private String filePath;

    public BookShelfImageView(Context context) {
        this(context, null);
    }

    public BookShelfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        veilPaint.setColor(0x88000000);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** A cover picture of the book's own hides the name. */
    public void setTextShow(boolean shown) {
        textShown = shown;
        invalidate();
    }

    /** The percentage of a book being downloaded, -1 when it is not. */
    public void setDownloadProgress(int progress) {
        downloadProgress = progress;
        invalidate();
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /** The book this cover belongs to. */
    public void setFilePath(String path) {
        filePath = path;
    }

    /** A folder shows the folder picture, without the name over it. */
    public void setFolder(boolean folder) {
        if (folder) {
            textShown = false;
            setImageResource(R.drawable.folder);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            canvas.drawColor(0x55FFFFFF);
        }
        if (downloadProgress >= 0 && downloadProgress < 100) {
            // The part still to come is veiled, from the top.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - downloadProgress) / 100f, veilPaint);
        }
        if (textShown && !TextUtils.isEmpty(text) && getWidth() > 0) {
            textPaint.setTextSize(getWidth() / 8f);
            int perLine = Math.max(1, (int) (getWidth() * 0.8f / textPaint.getTextSize()));
            float y = getHeight() / 3f;
            for (int i = 0; i < text.length() && y < getHeight(); i += perLine) {
                canvas.drawText(text.substring(i, Math.min(text.length(), i + perLine)), getWidth() / 2f, y, textPaint);
                y += textPaint.getTextSize() * 1.3f;
            }
        }
    }
}
