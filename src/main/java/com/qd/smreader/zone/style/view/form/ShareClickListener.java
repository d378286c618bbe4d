/*
 * On a tap, opens the community form's resource through DisplayUtil.openResource, passing resID as
 * a string, the title, 0 and resType; this is the same call CommunityFormClickListener makes for
 * its ordinary forms.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.util.DisplayUtil;

final class ShareClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm21 form;
    final StyleCommunityFormView owner;

    ShareClickListener(StyleCommunityFormView owner2, FormEntity.StyleForm21 form2) {
        owner = owner2;
        form = form2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        DisplayUtil.openResource(owner.getContext(), new StringBuilder().append(form.resID).toString(), form.title, 0,
                form.resType);
    }
}
