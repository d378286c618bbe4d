/*
 * Sends a tap on the make-money header to the style click listener as a MISSION event carrying the
 * form's titleHref.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.StatisticsHelper;

final class MissionClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm30 form;
    final StyleMakeMoneyTopView owner;

    MissionClickListener(StyleMakeMoneyTopView owner, FormEntity.StyleForm30 form) {
        this.owner = owner;
        this.form = form;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The statistics event 50600 is logged and the tap forwarded only when a listener is set
        // and titleHref is non-empty; PointsClickListener does the same with leftHref.
        if (owner.onStyleClickListener != null && !TextUtils.isEmpty(form.titleHref)) {
            StatisticsHelper.logEvent(owner.getContext(), 50600, "侧边栏—任务-余额");
            owner.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.MISSION, form.titleHref, v, owner.state);
        }
    }
}
