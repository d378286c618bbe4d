/*
 * Wraps a win-mix form click so it can be run later as a Runnable: run calls the host's
 * triggerClick with the WIN_MIX form style, using the view and form captured at construction.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;

/**
 * Calls {@link StyleWinMixFormView#triggerClick} for a win-mix form.
 */
final class WinMixStyleRunnable implements Runnable {
    final StyleWinMixFormView host;
    private final View view;
    private final FormEntity.StyleForm styleForm;

    WinMixStyleRunnable(StyleWinMixFormView host, View view, FormEntity.StyleForm styleForm) {
        this.host = host;
        this.view = view;
        this.styleForm = styleForm;
    }

    @Override
    public void run() {
        host.triggerClick(view, NdDataConst.FormStyle.WIN_MIX, styleForm);
    }
}
