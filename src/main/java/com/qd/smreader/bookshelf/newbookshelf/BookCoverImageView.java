/*
 * Cover image that tints itself while pressed: setPressed applies a fixed color-matrix filter on
 * press and removes the view's color filter on release.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BookCoverImageView extends ImageView {
    private ColorMatrixColorFilter grayFilter;

    public BookCoverImageView(Context context) {
        this(context, null);
    }

    public BookCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 生成按下时变暗的滤镜
        ColorMatrix cMatrix = new ColorMatrix();
        // Each of R, G and B is multiplied by 0.8 and shifted by 0.7, on the 0–255 scale, and
        // alpha is untouched. A channel value of 200 becomes 160.7.
        cMatrix.set(new float[] {
                0.8f, 0, 0, 0, 0.7f,
                0, 0.8f, 0, 0, 0.7f,
                0, 0, 0.8f, 0, 0.7f,
                0, 0, 0, 1, 0 });
        grayFilter = new ColorMatrixColorFilter(cMatrix);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setColorFilter(grayFilter);
        } else {
            clearColorFilter();
        }
    }

}
