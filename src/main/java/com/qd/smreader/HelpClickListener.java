/*
 * Opens the bundled help page from an AboutActivity in ShowInfoBrowserActivity when tapped.
 */
package com.qd.smreader;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;

final class HelpClickListener implements View.OnClickListener {
    final AboutActivity activity;

    HelpClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    public final void onClick(View v) {
        // Taps are filtered through DisplayUtil.isClickAllowed, keyed on the view's hash code. A
        // rejected tap starts no activity, which keeps a quick double tap from opening two
        // screens.
        if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
            Intent intent = new Intent(this.activity, ShowInfoBrowserActivity.class);
            intent.putExtra("code_visit_url", "file:///android_asset/help.htm");
            this.activity.startActivity(intent);
        }
    }
}
