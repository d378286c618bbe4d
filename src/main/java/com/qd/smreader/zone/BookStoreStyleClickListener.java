/*
 * Handles clicks on book-store style items. The action URL has its marks replaced from the
 * activity's zone config and is then routed by kind: search actions go to the activity dispatcher,
 * readbyte actions to a resolved activity, other ndaction URLs to the action dispatcher, and
 * anything else opens in ShowInfoBrowserActivity.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.view.StyleClickListener;

final class BookStoreStyleClickListener implements StyleClickListener {
    final BookStoreActivity activity;

    BookStoreStyleClickListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStyleClicked(NdDataConst.FormStyle formStyle, String actionUrl, View view, Bundle bundle) {
        // Clicks are ignored until the zone config has loaded, and when the URL is empty.
        if (this.activity.zoneConfig != null && !TextUtils.isEmpty(actionUrl)) {
            ActionParams params = ActionParams.parse(actionUrl);
            String behavior = this.activity.zoneConfig.replaceMark(actionUrl);
            // The action is parsed from the raw URL, but the mark-replaced URL is what gets
            // dispatched.
            if (params != null && "searchbook".equals(params.getAction())) {
                BookStoreActivity.dispatchAction(this.activity, behavior);
            } else if (behavior.indexOf("ndaction:readbyte") == 0) {
                Bundle localBundle = new Bundle();
                localBundle.putString("code_visit_url", behavior);
                ActivityLauncher.start(this.activity, DisplayUtil.resolveActivity(behavior), localBundle, Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (behavior.indexOf("ndaction:") == 0) {
                NdActionDispatcher.create(this.activity).handleUrl(null, behavior, null, null, true);
            } else {
                // Plain URLs are built into a full URL and opened with session-id appending turned
                // off.
                String url = UrlBuilder.build(behavior);
                Bundle localBundle = new Bundle();
                localBundle.putString("code_visit_url", url);
                localBundle.putBoolean("from_book_shop", true);
                localBundle.putBoolean("need_to_append_sessionid", false);
                ActivityLauncher.start(this.activity, ShowInfoBrowserActivity.class, localBundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
        }
    }
}
