/*
 * Opens out a message text in place when tapped. It clears the host's extend state, lets the text
 * view wrap its content, drops the spanned string override, hides the expand icon and lifts the
 * line limit to Integer.MAX_VALUE.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.smreader.common.view.SmartTextView;

/**
 * Click listener to collapse expanded text.
 */
final class SmartTextCollapseClickListener implements android.view.View.OnClickListener {
    final StyleWinMessageFormView host;
    private final SmartTextView textView;
    private final RelativeLayout.LayoutParams layoutParams;
    private final ImageView expandIcon;

    SmartTextCollapseClickListener(StyleWinMessageFormView host,
                                   SmartTextView textView,
                                   RelativeLayout.LayoutParams layoutParams,
                                   ImageView expandIcon) {
        this.host = host;
        this.textView = textView;
        this.layoutParams = layoutParams;
        this.expandIcon = expandIcon;
    }

    @Override
    public void onClick(View v) {
        host.clearShowExtend();
        // With a null text view, only the host's extend state is cleared; the layout params and
        // icon are used only inside this branch.
        if (textView != null) {
            // Setting the height to WRAP_CONTENT releases any fixed height the text was held to.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setSpannedStr(null);
            expandIcon.setVisibility(View.GONE);
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
