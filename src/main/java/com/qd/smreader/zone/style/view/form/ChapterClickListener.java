/*
 * Handles a tap on a chapter entry. When no read-user-do step is pending, it runs the host's cache
 * check on the form's href and applies the red title style to the row. In every case it then
 * stores the chapter ID as the host's page key and registers a reward callback under that ID.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.ActionDispatcher;

/**
 * Click to open chapter.
 */
final class ChapterClickListener implements View.OnClickListener {
    final StyleWinMixFormView host;

    private final boolean needsReadUserDo;
    private final FormEntity.StyleForm4 styleForm;
    private final View view;

    ChapterClickListener(StyleWinMixFormView host, boolean needsReadUserDo, FormEntity.StyleForm4 styleForm, View view) {
        this.host = host;
        this.needsReadUserDo = needsReadUserDo;
        this.styleForm = styleForm;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!needsReadUserDo) {
            StyleWinMixFormView.isStoredInCache(styleForm.href);
            host.applyRedTitle(view);
        }

        host.pageKey = styleForm.chapterID;
        // The callback is keyed by chapter ID, the same ID ChapterRewardCallback compares against
        // the bundle's command_id.
        ActionDispatcher.getInstance().register(
                styleForm.chapterID, new ChapterRewardCallback(this, styleForm, view));
    }
}
