/*
 * Toggles a tip bubble under a row of icons in the host view. Each icon carries a StyleForm27 tag.
 * Clicking an icon records its id as selected and shows its tip in a row built on first use: an
 * arrow image above a text body, with the arrow shifted under the icon's centre. Clicking the
 * selected icon again removes the row, and an icon with an empty tip removes any open row. The
 * row, arrow and text views live on the host and are reused on later clicks.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

/**
 * <p>表单事件:  文字+图标：图标下方小气泡弹出文字</p>
 */
final class FormTipClickListener implements View.OnClickListener {
    final StyleUpPicDownTextFormView host;

    FormTipClickListener(StyleUpPicDownTextFormView styleUpPicDownTextFormView)
    {
        host = styleUpPicDownTextFormView;
    }

    @Override
    public final void onClick(View v)
    {
        // Clicks on views whose tag is not a StyleForm27 are ignored.
        Object obj = v.getTag();
        if (obj instanceof FormEntity.StyleForm27)
        {
            // 再次点击同一图标时收起气泡
            if (host.selectedId == v.getId() && host.rowLayout != null && host.contentLayout.indexOfChild(host.rowLayout) > 0)
            {
                host.contentLayout.removeView(host.rowLayout);
                // Resetting selectedId to -1 means the next click on any icon, including this one,
                // opens its tip again.
                host.selectedId = -1;
            }
            else
            {
                // The icon is recorded as selected even when its tip turns out to be empty.
                host.selectedId = v.getId();
                String tip = ((FormEntity.StyleForm27)obj).tip;
                if (TextUtils.isEmpty(tip))
                {
                    if (host.rowLayout != null && host.contentLayout.indexOfChild(host.rowLayout) > 0)
                    {
                        host.contentLayout.removeView(host.rowLayout);
                    }
                }
                else
                {
                    // The arrow drawable's width is read on each click so that half of it can be
                    // subtracted to centre the arrow under the icon.
                    int arrowWidth = host.getResources().getDrawable(R.drawable.hide_tip_frame_top_arrow).getIntrinsicWidth();
                    if (host.rowLayout == null)
                    {
                        host.rowLayout = new LinearLayout(host.getContext());
                        // The arrow sits above the text body.
                        host.rowLayout.setOrientation(LinearLayout.VERTICAL);
                        host.picView = new ImageView(host.getContext());
                        host.picView.setImageResource(R.drawable.hide_tip_frame_top_arrow);
                        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Example for the margin below: an icon at left 100 px and 60 px wide, an
                        // arrow 20 px wide, and 20 dp = 40 px give a left margin of 40 + 130 - 10
                        // = 160 px. The 20 dp is the same value used for the text body's side
                        // margins.
                        int left = v.getLeft();
                        int width = v.getMeasuredWidth();
                        // 箭头对准被点击图标的中心
                        arrowParams.leftMargin = DisplayUtil.dipToPx(20F) + (left + width / 2) - arrowWidth / 2;
                        host.rowLayout.addView(host.picView, arrowParams);
                        host.textView = new TextView(host.getContext());
                        host.textView.setHtmlText(tip);
                        host.textView.setTextColor(host.getContext().getResources().getColor(R.color.common_gray));
                        host.textView.setTextSize(14F);
                        host.textView.setBackgroundResource(R.drawable.hide_tip_frame_body);
                        // The text body has a fixed height of 74 dp whatever the tip's length, and
                        // an inset of 20 dp from each side.
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(74F));
                        int margin = DisplayUtil.dipToPx(20F);
                        textParams.rightMargin = margin;
                        textParams.leftMargin = margin;
                        host.textView.setPadding(DisplayUtil.dipToPx(10F), DisplayUtil.dipToPx(19F), DisplayUtil.dipToPx(10F), DisplayUtil.dipToPx(19F));
                        host.rowLayout.addView(host.textView, textParams);
                    }
                    else
                    {
                        // The statistics event fires only when the row already exists, so it is
                        // not sent for the very first tip shown.
                        StatisticsHelper.onEvent(DisplayUtil.getAppContext(), 51001, "VIP\u5305\u6708\u4e13\u533a\u2014vip\u7279\u6743\u67e5\u770b\u70b9\u51fb");
                        // Reusing the row only moves the arrow under the newly clicked icon, with
                        // the same margin formula, and swaps the text.
                        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams)host.picView.getLayoutParams();
                        arrowParams.leftMargin = DisplayUtil.dipToPx(20F) + (v.getLeft() + v.getMeasuredWidth() / 2) - arrowWidth / 2;
                        host.picView.setLayoutParams(arrowParams);
                        host.textView.setHtmlText(tip);
                    }
                    // A collapsed row is detached but kept, so it is re-added here. It goes just
                    // before the content layout's last child, with a 3 dp gap above it.
                    if (host.contentLayout.indexOfChild(host.rowLayout) == -1)
                    {
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        rowParams.topMargin = DisplayUtil.dipToPx(3F);
                        host.contentLayout.addView(host.rowLayout, host.contentLayout.getChildCount() - 1, rowParams);
                        return;
                    }
                }
            }
        }
    }
}
