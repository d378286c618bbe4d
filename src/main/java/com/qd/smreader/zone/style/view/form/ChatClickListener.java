/*
 * Opens a chat partner's detail page from a community form, but only through LoginGate, which is
 * handed a ChatLoginCallback that carries the form so the page can open after the login check.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.zone.account.LoginGate;

final class ChatClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm21 form;
    final StyleCommunityFormView owner;

    ChatClickListener(StyleCommunityFormView owner2, FormEntity.StyleForm21 form2) {
        owner = owner2;
        form = form2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        LoginGate.getInstance().checkLogin(owner.getHostActivity(), new ChatLoginCallback(this, form));
    }
}
