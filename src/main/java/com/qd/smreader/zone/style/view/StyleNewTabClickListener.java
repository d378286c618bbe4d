/*
 * Click listener for a new-tab button. It sends the current entity's newTabButtonAction and style,
 * with the style view's state, to onStyleClickListener. It does nothing without an entity or
 * listener.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.netprotocol.FormEntity;

final class StyleNewTabClickListener implements View.OnClickListener {

    final StyleView styleView;

    StyleNewTabClickListener(final StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onClick(final View v) {
        final FormEntity currentEntity = styleView.getCurrentEntity();
        if (currentEntity != null && styleView.onStyleClickListener != null) {
            styleView.onStyleClickListener.onStyleClicked(currentEntity.style, currentEntity.newTabButtonAction, styleView, styleView.state);
        }
    }
}
