/*
 * Handles a tap on a sign-in calendar date. Type 1 dates run the date's action link through the
 * action dispatcher, with a SignResultCallback that updates the date's icon. Type 2 dates show the
 * date's tip in a toast-styled text view placed over the style view near the tapped cell, which
 * fades out over three seconds. The tip view is created once, stored on the host as headerView,
 * and reused.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qd.netprotocol.NdSignCalendarData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * <p>签到日历日期点击: 执行补签动作, 或在日期旁显示渐隐提示</p>
 */
final class SignDateClickListener implements View.OnClickListener {
    final StyleWidgetMockFormView host;
    /**
     * Cell geometry captured when the calendar is built. Row and column locate the tapped date,
     * itemHeight is one row's height and cellWidth one column's width; all of them are used to
     * place the tip.
     */
    private final NdSignCalendarData.SignDateInfo signInfo;
    private final int itemHeight;
    private final int row;
    private final int column;
    private final int cellWidth;
    private final ImageView signIcon;

    SignDateClickListener(StyleWidgetMockFormView styleWidgetMockFormView, NdSignCalendarData.SignDateInfo signInfo, int itemHeight, int row, int column, int cellWidth, ImageView signIcon) {
        host = styleWidgetMockFormView;
        this.signInfo = signInfo;
        this.itemHeight = itemHeight;
        this.row = row;
        this.column = column;
        this.cellWidth = cellWidth;
        this.signIcon = signIcon;
    }

    @Override
    public final void onClick(View view)
    {
        // Repeated taps on the same view are throttled through isClickAllowed with a 1000 ms
        // window.
        if (DisplayUtil.isClickAllowed(view.hashCode(), 1000))
        {
            // Any action type other than 1 or 2 does nothing.
            if (signInfo.actionType == 1)
            {
                NdActionDispatcher.readUserDo(host.getHostActivity(), signInfo.actionHref, null, null, new SignResultCallback(this, signIcon));
            } else
            if (signInfo.actionType == 2)
            {
                if (host.headerView == null)
                {
                    TextView textview = new TextView(host.getContext());
                    host.headerView = textview;
                    textview.setGravity(Gravity.CENTER);
                    int horizontalPadding = DisplayUtil.dipToPx(5F);
                    int verticalPadding = DisplayUtil.dipToPx(3F);
                    textview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textview.setBackgroundResource(R.drawable.toast_bg);
                    textview.setTextColor(Color.WHITE);
                    host.getStyleView().addView(textview);
                } else
                {
                    // Reusing the view clears the previous fade, which had left the view fully
                    // transparent, before the new fade starts.
                    host.headerView.setVisibility(View.VISIBLE);
                    host.headerView.clearAnimation();
                }
                int i;
                // When not expanded, visible rows are counted from shortSignIndex, so that offset
                // is subtracted from the row number.
                if (host.expanded)
                {
                    i = 0;
                } else
                {
                    i = host.shortSignIndex;
                }
                // Example: row 4, shortSignIndex 3 while collapsed, itemHeight 50 px and 65 dp =
                // 130 px give a top margin of (4 - 3) * 50 + 130 = 180 px. The left margin is 15
                // dp plus column times cellWidth.
                i = (row - i) * itemHeight + DisplayUtil.dipToPx(65F);
                int leftMargin = (int)(DisplayUtil.dipToPxFloat(15F) + column * cellWidth);
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutparams.leftMargin = leftMargin;
                layoutparams.topMargin = i;
                host.headerView.setText(signInfo.tip);
                host.headerView.setLayoutParams(layoutparams);
                AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
                alphaanimation.setDuration(3000L);
                // Fill-after keeps the view at zero alpha once the three seconds are up instead of
                // snapping back to opaque. The view stays in the layout, invisible.
                alphaanimation.setFillAfter(true);
                host.headerView.startAnimation(alphaanimation);
            }
        }
    }
}
