package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the shadow of a dragged shelf item over the whole shelf, so the item can leave the grid
 * it came from (a folder over the shelf). The shadow's bounds are in the grid's coordinates; the
 * offset moves them to this view's.
 */
public class DragShadowDrawView extends View {

    private BitmapDrawable shadow;
    private int topOffset;

    public DragShadowDrawView(Context context) {
        this(context, null);
    }

    public DragShadowDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The shadow being drawn, or null. */
    public BitmapDrawable getShadow() {
        return shadow;
    }

    public void setShadowDrawable(BitmapDrawable drawable, int topOffset) {
        this.shadow = drawable;
        this.topOffset = topOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadow != null) {
            canvas.save();
            canvas.translate(0, topOffset);
            shadow.draw(canvas);
            canvas.restore();
        }
    }
}
