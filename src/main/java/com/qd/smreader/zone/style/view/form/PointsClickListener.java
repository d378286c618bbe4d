/*
 * Sends a tap on the make-money header to the style click listener as a MISSION event carrying the
 * form's leftHref.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.StatisticsHelper;

final class PointsClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm30 form;
    final StyleMakeMoneyTopView owner;

    PointsClickListener(StyleMakeMoneyTopView owner, FormEntity.StyleForm30 form) {
        this.owner = owner;
        this.form = form;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The statistics event 50600 is logged and the tap forwarded only when a style listener
        // exists and leftHref is non-empty; an empty href makes the tap do nothing at all.
        if (owner.onStyleClickListener != null && !TextUtils.isEmpty(form.leftHref)) {
            StatisticsHelper.logEvent(owner.getContext(), 50600, "侧边栏—任务-可用积分");
            owner.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.MISSION, form.leftHref, v, owner.state);
        }
    }
}
