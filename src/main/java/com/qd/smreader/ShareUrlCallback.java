/*
 * Handles third-party callbacks for a BaseBrowserActivity. openUrl builds a full address and opens
 * it in ShowInfoBrowserActivity, and showTitle copies a title into the activity's label.
 */
package com.qd.smreader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.thirdpart.ThirdPartCallback;
import com.qd.smreaderlib.util.Logger;

final class ShareUrlCallback implements ThirdPartCallback {
    final BaseBrowserActivity activity;

    ShareUrlCallback(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void openUrl(String url) {
        // The given path is appended to AppConstants.BASE_URL, and the result is kept in the
        // activity's pendingUrl, which the later steps read and overwrite.
        this.activity.pendingUrl = new StringBuffer(AppConstants.BASE_URL).append(url).toString();
        String rootUrl = DisplayUtil.getRootUrl();
        // Extra parameters are appended only when a root URL is known and the address does not
        // already contain it. An empty root URL leaves the address unchanged.
        if (!(TextUtils.isEmpty(rootUrl) || this.activity.pendingUrl.contains(rootUrl))) {
            this.activity.pendingUrl = UrlBuilder.appendParams(this.activity.pendingUrl);
        }
        Logger.info(this.activity.pendingUrl);
        Bundle bundle = new Bundle();
        bundle.putString("code_visit_url", this.activity.pendingUrl);
        // The launch carries the address, the from_book_shop flag and the brought-to-front intent
        // flag.
        bundle.putBoolean("from_book_shop", true);
        ActivityLauncher.launch(this.activity, ShowInfoBrowserActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    }

    public final void showTitle(String title) {
        // A null label makes the title update do nothing.
        if (this.activity.titleLabel != null) {
            this.activity.titleLabel.setText(title);
        }
    }
}
