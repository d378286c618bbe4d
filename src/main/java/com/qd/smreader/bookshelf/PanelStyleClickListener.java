/*
 * Reacts to taps on bookshelf style views. A read-progress tap opens the book stored under
 * history_data. Any other tap with a non-empty url, once styleViewBuilder exists, logs event
 * 10002, rewrites the url through StyleFormManager.replaceMarks, and opens it as a readbyte
 * activity, an ndaction command or a page in ShowInfoBrowserActivity.
 */
package com.qd.smreader.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

final class PanelStyleClickListener implements StyleClickListener {
    final BookShelfPanel panel;

    PanelStyleClickListener(BookShelfPanel bookShelfPanel) {
        this.panel = bookShelfPanel;
    }

    @Override
    public final void onStyleClicked(NdDataConst.FormStyle style, String url, View view, Bundle bundle) {
        // A read-progress tap with a null bundle falls to the else branch and is then handled like
        // any url tap.
        if (style == NdDataConst.FormStyle.READ_PROGRESS && bundle != null) {
            FavoriteBook history = (FavoriteBook) bundle
                    .getSerializable("history_data");
            if (history != null) {
                this.panel.openBook(history);
            }
        } else if (this.panel.styleViewBuilder != null && !TextUtils.isEmpty(url)) {
            StatisticsHelper.onEvent(this.panel.activity, 10002, "书架公告");
            String visitUrl = StyleFormManager.replaceMarks(url);
            // readbyte is checked first because its url also starts with ndaction:, which would
            // otherwise send it to the dispatcher.
            if (visitUrl.indexOf("ndaction:readbyte") == 0) {
                Bundle extra = new Bundle();
                extra.putString("code_visit_url", visitUrl);
                ActivityLauncher.launch(this.panel.activity, DisplayUtil.resolveActivity(visitUrl), extra,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (visitUrl.indexOf("ndaction:") == 0) {
                NdActionDispatcher.create(this.panel.activity).handleUrl(null, visitUrl, null, null, true);
            } else {
                // Plain urls go through UrlBuilder first. The browser also gets from_book_shop set
                // to true and need_to_append_sessionid set to false.
                String actualUrl = UrlBuilder.buildUrl(visitUrl);
                Bundle extra = new Bundle();
                extra.putString("code_visit_url", actualUrl);
                extra.putBoolean("from_book_shop", true);
                extra.putBoolean("need_to_append_sessionid", false);
                ActivityLauncher.launch(this.panel.activity, ShowInfoBrowserActivity.class, extra,
                        4194304);
            }
        }
    }
}
