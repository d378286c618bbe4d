/*
 * Reports a tap on an exchange item form as an EXCHANGE_ITEM style click that carries the form's
 * href and the owner's state.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;

final class ExchangeItemClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm35 form;
    private final View view;
    final StyleExchangeItemFormView owner;

    ExchangeItemClickListener(StyleExchangeItemFormView owner2, FormEntity.StyleForm35 form2, View view2) {
        owner = owner2;
        form = form2;
        view = view2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (owner.onStyleClickListener != null) {
            // The view passed on is the one captured at construction, not the v that received the
            // click; nothing happens when no style listener is set.
            owner.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.EXCHANGE_ITEM, form.href, view,
                    owner.state);
        }
    }
}
