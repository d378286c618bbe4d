/*
 * Builds a zero-screen rectangular cover tile from a StyleForm7: a padded LinearLayout with a
 * framed background holds one ImageView that stretches to fill it. onLoadData first runs the
 * superclass loading, then builds the views and passes them to setContentView with match-parent
 * params. Any other data leaves the content null. The image starts as a bundled selector drawable,
 * and the universal image loader replaces it only when form7.img is non-empty. onRefreshData does
 * nothing, so new data only appears through another onLoadData.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

/**
 * 零屏矩形样式View
 */
public class MockRectangleFormView extends MockTabBaseFormView {

    public MockRectangleFormView(Context context) {
        super(context);
    }

    public MockRectangleFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return MockType.ZERO_SCREEN_RECTANGLE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final <E> void onLoadData(E e, Bundle arguments) {
        // The superclass loading runs before this content is built and set.
        super.onLoadData(e, arguments);
        LinearLayout contentView = null;

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        if (e != null && e instanceof FormEntity.StyleForm) {
            StyleForm styleForm = (StyleForm) e;
            if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
                StyleForm7 form7 = (StyleForm7) styleForm;
                contentView = new LinearLayout(getContext());
                contentView.setGravity(Gravity.CENTER);
                contentView.setBackgroundResource(R.drawable.zero_screen_rectangle_bg);
                // The padding is 4.5dp on the sides and 4dp top and bottom, which keeps the image
                // inside the frame drawn by the background; at density 2.0 that is 9 and 8 pixels.
                int bgPadding = DisplayUtil.dipToPx(4.5f);
                int topPadding = DisplayUtil.dipToPx(4f);
                contentView.setPadding(bgPadding, topPadding, bgPadding, topPadding);

                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.zero_screen_rectangle);
                // FIT_XY stretches whatever bitmap arrives over the whole tile and ignores its
                // aspect ratio.
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.bookcover_selector);

                // A null or empty URL leaves the bundled placeholder in place; otherwise the
                // loader swaps in the downloaded image later, asynchronously.
                if (!TextUtils.isEmpty(form7.img)) {
                    ImageLoader.getInstance().displayImage(form7.img, imageView, DisplayUtil.getDefaultImageOptions(0));
                }

                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imgParams.gravity = Gravity.CENTER;
                contentView.addView(imageView, imgParams);
            }
        }

        // contentView is still null here when e was not a StyleForm7, and setContentView receives
        // it as it is.
        this.setContentView(contentView, params);
    }

    @Override
    public final <E> void onRefreshData(E e, Bundle arguments) {

    }
}
