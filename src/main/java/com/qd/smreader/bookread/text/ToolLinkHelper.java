package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleFormManager;

/**
 * The read menu's tool link: the page the store configures for a book's reading tools
 * ("ReadToolUrl" in the zone configuration, with the book id added). Without that page, or for a
 * local book, the entry is hidden.
 */
final class ToolLinkHelper {
    private static final ToolLinkHelper INSTANCE = new ToolLinkHelper();

    private ToolLinkHelper() {
    }

    static ToolLinkHelper getInstance() {
        return INSTANCE;
    }

    void bind(final Activity activity, View linkView, final String bookId) {
        if (linkView == null) {
            return;
        }
        final String base = StyleFormManager.getZoneUrl("ReadToolUrl");
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(bookId)) {
            linkView.setVisibility(View.GONE);
            linkView.setOnClickListener(null);
            return;
        }
        linkView.setVisibility(View.VISIBLE);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtil.openUrl(activity, base + (base.indexOf('?') >= 0 ? "&" : "?") + "bookid=" + bookId);
            }
        });
    }
}
