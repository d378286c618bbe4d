/*
 * Opens the resource behind a community form when it is tapped, with one special case that goes to
 * chat instead.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.util.DisplayUtil;

final class CommunityFormClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm21 form;
    final StyleCommunityFormView owner;

    CommunityFormClickListener(StyleCommunityFormView owner2, FormEntity.StyleForm21 form2) {
        owner = owner2;
        form = form2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Only the form with resType 2 and resID 59 takes the chat path, which loads the room from
        // config before asking for login.
        if (form.resType == 2 && form.resID == 59) {
            owner.chatHelper.loadRoomFromConfig();
            owner.chatHelper.requestLogin();
        } else {
            // Every other form opens by its resID as a string, its title, 0 and its resType.
            DisplayUtil.openResource(owner.getContext(), new StringBuilder().append(form.resID).toString(), form.title,
                    0, form.resType);
        }
    }
}
