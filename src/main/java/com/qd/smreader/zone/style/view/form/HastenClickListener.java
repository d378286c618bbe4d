/*
 * When the hasten form's button is tapped, runs the entity's tabButtonAction through
 * NdActionDispatcher, with an empty title and the owner's action listener to receive the result.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class HastenClickListener implements View.OnClickListener {
    private final FormEntity entity;
    final StyleDetailHastenFormView owner;

    HastenClickListener(StyleDetailHastenFormView owner, FormEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The owner's context is cast to Activity, so the view must be hosted in an Activity.
        NdActionDispatcher.readUserDo((Activity) owner.getContext(), entity.tabButtonAction, "", null,
                owner.actionListener);
    }
}
