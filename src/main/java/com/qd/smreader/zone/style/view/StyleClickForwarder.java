/*
 * Intercepts style clicks. StyleHelper.handleReadAjaxAction gets the first chance, using the
 * layout's dataPullover, and the click reaches the wrapped listener only when that call returns
 * false.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.StyleHelper;

final class StyleClickForwarder implements StyleClickListener {
    private final StyleClickListener listener;
    final StyleLayout styleLayout;

    StyleClickForwarder(StyleLayout styleLayout, StyleClickListener styleClickListener) {
        this.styleLayout = styleLayout;
        this.listener = styleClickListener;
    }

    @Override // com.qd.smreader.zone.style.view.StyleClickListener
    public final void onStyleClicked(NdDataConst.FormStyle formStyle, String str, View view, Bundle bundle) {
        // With a null wrapped listener, clicks the helper does not handle are dropped silently.
        if (!StyleHelper.handleReadAjaxAction(str, view, bundle, this.styleLayout.dataPullover, true) && this.listener != null) {
            this.listener.onStyleClicked(formStyle, str, view, bundle);
        }
    }
}
