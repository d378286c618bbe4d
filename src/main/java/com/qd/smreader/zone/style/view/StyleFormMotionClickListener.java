/*
 * Click listener that sends a form's motion URL and style to the super style view's
 * onStyleClickListener. It passes the fixed anchor view given at construction, not the clicked
 * view, along with the style view's state.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;

final class StyleFormMotionClickListener implements View.OnClickListener {

    private final FormEntity.StyleForm form;
    private final NdDataConst.FormStyle style;
    private final View anchorView;
    final SuperStyleView styleView;

    StyleFormMotionClickListener(final SuperStyleView styleView, final FormEntity.StyleForm form, final NdDataConst.FormStyle style, final View anchor) {
        this.styleView = styleView;
        this.form = form;
        this.style = style;
        this.anchorView = anchor;
    }

    @Override
    public void onClick(final View v) {
        // Clicks are ignored when no listener is set or the form is null.
        if (styleView.onStyleClickListener != null && form != null) {
            styleView.onStyleClickListener.onStyleClicked(style, form.getMotionUrl(), anchorView, styleView.state);
        }
    }
}
