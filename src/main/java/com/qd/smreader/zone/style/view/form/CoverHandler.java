/*
 * Handler that, on any message, shows the detail form's top-right view and makes a tap on it share
 * the stored URL; the message content is not read.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

final class CoverHandler extends Handler {
    private final String url;
    final StyleDetailWebFormView owner;

    CoverHandler(StyleDetailWebFormView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Nothing changes when the view is missing or the URL is empty.
        if (owner.topRightView != null && !TextUtils.isEmpty(url)) {
            owner.topRightView.setVisibility(View.VISIBLE);
            owner.topRightView.setOnClickListener(new ShareBookClickListener(this, url));
            owner.topRightView.requestLayout();
        }
    }
}
