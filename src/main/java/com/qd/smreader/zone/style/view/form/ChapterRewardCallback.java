/*
 * Receives a result bundle for a chapter and, when its command ID matches the form's chapter ID,
 * passes the returned up and reward coin counts to the win-mix form view, reached through the
 * click listener's host.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.ActionCallback;

/**
 * Callback that updates UI with values returned from command.
 */
final class ChapterRewardCallback implements ActionCallback {
    final ChapterClickListener host;

    private final FormEntity.StyleForm4 styleForm;
    private final View view;

    ChapterRewardCallback(ChapterClickListener host, FormEntity.StyleForm4 styleForm, View view) {
        this.host = host;
        this.styleForm = styleForm;
        this.view = view;
    }

    @Override
    public Object call(Bundle params) {
        if (params != null) {
            String cmdID = params.getString("command_id");
            if (!TextUtils.isEmpty(cmdID) && cmdID.equals(styleForm.chapterID)) {
                // A key missing from the bundle reads as -1, and that -1 is passed to updateCounts
                // unchanged.
                int upCount = params.getInt("up_count", -1);
                int rewardCoin = params.getInt("reward_coin", -1);
                host.host.updateCounts(styleForm, view, upCount, rewardCoin);
            }
        }
        // Returns false whether or not the bundle matched.
        return false;
    }
}
