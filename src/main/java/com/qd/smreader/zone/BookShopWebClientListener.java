/*
 * Handles link taps in the shop page: a URL that the base client does not handle itself is opened
 * in a separate ShowInfoBrowserActivity, so the shop page stays in place.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;

public class BookShopWebClientListener extends SimpleWebClient {
    final BookShopActivity activity;

    public BookShopWebClientListener(BookShopActivity shopActivity, BaseActivity baseActivity) {
        super(baseActivity);
        activity = shopActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!super.shouldOverrideUrlLoading(view, url)) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", url);
            bundle.putBoolean("from_book_shop", true);
            bundle.putBoolean("need_to_append_sessionid", false);
            ActivityLauncher.launch(activity, ShowInfoBrowserActivity.class, bundle,
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
        return true;
    }
}
