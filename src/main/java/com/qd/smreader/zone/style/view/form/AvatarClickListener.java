/*
 * Handles a tap on a community form's avatar. The tap goes through the login gate, which is handed
 * a callback that opens that user's detail page, and a statistics event is recorded for every tap.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.account.LoginGate;

final class AvatarClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm21 form;
    final StyleCommunityFormView owner;

    AvatarClickListener(StyleCommunityFormView owner2, FormEntity.StyleForm21 form2) {
        owner = owner2;
        form = form2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        LoginGate.getInstance().checkLogin(owner.getHostActivity(), new AvatarLoginCallback(this, form));
        // The event is recorded on each tap, whatever the login check does with the callback.
        StatisticsHelper.logEvent(v.getContext(), 50500, "好友个人中心入口_点击社区鲜花达人头像查看");
    }
}
