/*
 * Passes a tap on an accurate-search form to the owning view's style click listener, with the
 * form's href, the tapped view and that view's state.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;

final class AccurateSearchClickListener implements View.OnClickListener {
    private final FormEntity.StyleForm32 form;
    final StyleAccurateSearchView searchView;

    AccurateSearchClickListener(StyleAccurateSearchView styleAccurateSearchView, FormEntity.StyleForm32 formEntity$StyleForm32) {
        this.searchView = styleAccurateSearchView;
        this.form = formEntity$StyleForm32;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set later still gets the tap; with none set,
        // nothing happens.
        if (this.searchView.onStyleClickListener != null) {
            this.searchView.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.ACCURATE_SEARCH, this.form.href, view, this.searchView.state);
        }
    }
}
