/*
 * Shares the stored book URL from the detail form's host activity and logs statistics event 60001,
 * reaching the form through the CoverHandler that created this listener.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;

final class ShareBookClickListener implements View.OnClickListener {
    private final String url;
    final CoverHandler owner;

    ShareBookClickListener(CoverHandler owner2, String url2) {
        owner = owner2;
        url = url2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Both steps run only when DisplayUtil.isClickAllowed accepts this view's hash code with
        // the value 1000.
        if (DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
            DisplayUtil.share(owner.owner.getHostActivity(), url);
            StatisticsHelper.logEvent(owner.owner.getContext(), 60001, "书籍详情_分享_");
        }
    }
}
