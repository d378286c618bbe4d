/*
 * Click handler for the detail bottom form. It forwards a tap to the host's handleFormClick with
 * the container, the text view, false, the host's caption view and the form, in that order.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

/**
 * Handles clicks on the detail bottom form, throttled per view.
 */
final class MockDetailClickListener implements View.OnClickListener {
    final MockDetailBottomFormView host;

    private final LinearLayout container;
    private final TextView textView;
    private final FormEntity.StyleForm7 styleForm;

    MockDetailClickListener(MockDetailBottomFormView host,
                            LinearLayout container,
                            TextView textView,
                            FormEntity.StyleForm7 styleForm) {
        this.host = host;
        this.container = container;
        this.textView = textView;
        this.styleForm = styleForm;
    }

    @Override
    public void onClick(View v) {
        // Throttles per clicked view, keyed by its hash code, with an interval argument of 1000; a
        // tap that isClickAllowed rejects does nothing.
        if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
            host.handleFormClick(container, textView, false, host.captionView, styleForm);
        }
    }
}
