/*
 * Closes the website activity on any click of the view it is attached to.
 */
package com.qd.smreader.share;

import android.view.View;

final class WebsiteBackListener implements View.OnClickListener {
    final WebsiteActivity activity;

    WebsiteBackListener(WebsiteActivity websiteActivity) {
        activity = websiteActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
