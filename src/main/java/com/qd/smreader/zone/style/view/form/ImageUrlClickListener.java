/*
 * Forwards a tapped image link from a detail web form to that form's style click listener as a
 * DETAIL_WEB event, reaching the form through the tag handler that created this listener.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.personal.ImageUrlSpan;

final class ImageUrlClickListener implements ImageUrlSpan.OnImgUrlClickListener {
    final HtmlImageTagHandler owner;

    ImageUrlClickListener(HtmlImageTagHandler owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.qd.smreader.zone.personal.ImageUrlSpan.OnImgUrlClickListener#onClick(java.lang.String, android.view.View)
     */
    @Override
    public final void onClick(String link, View v) {
        if (owner.owner.onStyleClickListener != null) {
            // The form view itself is passed as the source, not the view that was clicked.
            owner.owner.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.DETAIL_WEB, link, owner.owner,
                    owner.owner.state);
        }
    }
}
