/*
 * Runs after LoginGate confirms a login for a tapped meta item. Personal data must be loaded with
 * resultState 10000, and the view's tag must be an NdPersonalData.Entry. When both hold, it clears
 * the entry's noCount, redraws the meta layout and opens the entry. A readbyte action goes to the
 * activity class chosen for its URL; any other action, or data that does not parse, goes to the
 * meta detail page with request code 1000.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.personal.MetaDetailHelper;

final class UserGradeLoginCallback implements LoginCallback {
    final UserGradeLoginClickListener parent;
    private final View view;
    UserGradeLoginCallback(UserGradeLoginClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }
    @Override
    public final void logined() {
        if (parent.activity.personalData != null && parent.activity.personalData.resultState == 10000) {
            Object tag = this.view.getTag();
            if (tag != null && (tag instanceof NdPersonalData.Entry)) {
                NdPersonalData.Entry entry = (NdPersonalData.Entry) tag;
                // Zeroing noCount before fillMetaLayout lets the redraw show the cleared count for
                // this item.
                entry.noCount = 0;
                parent.activity.fillMetaLayout(parent.activity.metaLayout, parent.activity.metaEntries);
                ActionParams params = ActionParams.parse(entry.data);
                if (params == null || !"readbyte".equals(params.getAction())) {
                    Bundle bundle = new Bundle();
                    MetaDetailHelper.toMetaDeatil(parent.activity, entry, bundle, 1000);
                    return;
                }
                // Passes the action URL, a flag marking the launch as coming from this screen, and
                // the entry title.
                Bundle bundle2 = new Bundle();
                bundle2.putString("code_visit_url", params.getUrl());
                bundle2.putBoolean("param_key_from_usergrade", true);
                bundle2.putString("param_key_title", entry.title);
                // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_REORDER_TO_FRONT
                ActivityLauncher.launch(parent.activity, DisplayUtil.getActivityClass(params.getUrl()), bundle2, 537001984);
            }
        }
    }
}
