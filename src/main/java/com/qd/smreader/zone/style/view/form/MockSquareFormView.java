/*
 * Builds a zero-screen square tile from a StyleForm7: a vertical column holding a fixed-size
 * square frame with the cover image, and a single-line caption beneath it. onLoadData runs the
 * superclass loading and calls setDriverVisibility(GONE) on the style view. It then builds the
 * views and passes them to setContentView with full width and wrapped height. The image is
 * requested at the square's exact pixel size with rounded corners, and an
 * ImageLoadCompleteListener built with this view and the frame is attached to the load. The
 * caption's text size depends on the screen resolution, and onRefreshData does nothing.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.StyleView;

public class MockSquareFormView extends MockTabBaseFormView {

    public MockSquareFormView(Context context) {
        super(context);
    }

    public MockSquareFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return MockType.ZERO_SCREEN_SQUARE;
    }

    @Override
    public final <E> void onLoadData(E e, Bundle arguments) {
        super.onLoadData(e, arguments);
        // getStyleView can return null, and then the visibility change is skipped.
        StyleView styleView = this.getStyleView();
        if (styleView != null) {
            styleView.setDriverVisibility(View.GONE);
        }
        LinearLayout contentView = null;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if (e != null && e instanceof FormEntity.StyleForm) {
            StyleForm styleForm = (StyleForm) e;
            if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
                StyleForm7 form7 = (StyleForm7) styleForm;

                contentView = new LinearLayout(getContext());
                contentView.setGravity(Gravity.CENTER);

                contentView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams bookParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // This one pixel value sets the frame's width and height and also the decode size,
                // which keeps the tile square; getDimension returns pixels as a float and the cast
                // truncates, so 120.75 becomes 120.
                int imgWidth = (int) this.getResources().getDimension(R.dimen.zero_square_img_width);
                bookParams.width = imgWidth;
                bookParams.height = imgWidth;
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setBackgroundResource(R.drawable.zero_screen_square_bg);
                contentView.addView(linearLayout, bookParams);
                // The padding insets the image inside the frame's background: 4.5dp on the sides
                // and 4dp at the top and bottom.
                final int bgPadding = DisplayUtil.dipToPx(4.5f);
                int topPadding = DisplayUtil.dipToPx(4f);
                linearLayout.setPadding(bgPadding, topPadding, bgPadding, topPadding);

                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.zero_screen_square);
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.bg_zero_square_selector);

                if (!TextUtils.isEmpty(form7.img)) {
                    // The options give corners rounded to a 10dp radius and EXACTLY_STRETCHED
                    // scaling, so the bitmap is scaled to fill the target size even past its own
                    // size.
                    final DisplayImageOptions displayimageoptions = DisplayUtil.getImageOptions(0, new RoundedBitmapDisplayer(DisplayUtil
                            .dipToPx(10f)),
                            ImageScaleType.EXACTLY_STRETCHED);
                    // Passing ImageSize(imgWidth, imgWidth) makes the loader decode for the
                    // square's pixel size instead of measuring a view that may not be laid out
                    // yet. The completion listener receives this view and the frame, and no
                    // progress listener is passed.
                    ImageLoader.getInstance().displayImage(form7.img, new ImageViewAware(imageView), displayimageoptions, new ImageSize(imgWidth, imgWidth), new ImageLoadCompleteListener(this, linearLayout), null);
                }

                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imgParams.gravity = Gravity.CENTER;
                linearLayout.addView(imageView, imgParams);

                TextView bookDesc = new TextView(getContext());
                bookDesc.setText(form7.caption);
                bookDesc.setTextColor(getResources().getColor(R.color.uniform_light_gray));
                ScreenSize mScreenSize = ScreenSize.getScreenSize();
                // The smaller text size is used when either dimension falls short of 720x1280: a
                // 720x1184 screen gets 11 because its height is below 1280, while a 1080x1920
                // screen gets 13.
                boolean lowHD = mScreenSize.width < 720 || mScreenSize.height < 1280;
                bookDesc.setTextSize(lowHD ? 11 : 13);
                // Long captions are cut to one line ending in an ellipsis, so the tile keeps a
                // fixed height.
                bookDesc.setEllipsize(TruncateAt.END);
                bookDesc.setSingleLine(true);

                FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                descParams.gravity = Gravity.CENTER;
                // A 10dp top margin separates the caption from the image frame.
                descParams.topMargin = DisplayUtil.dipToPx(10f);
                contentView.addView(bookDesc, descParams);
            }
        }
        // Without a StyleForm7, contentView is null and is passed as it is.
        this.setContentView(contentView, params);
    }

    @Override
    public final <E> void onRefreshData(E e, Bundle arguments) {

    }

}
