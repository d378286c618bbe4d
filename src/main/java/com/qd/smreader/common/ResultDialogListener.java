/*
 * Handles the three buttons of the dialog built by ResultDialogRunnable. Confirm opens the
 * message's note as a URL, first recording a statistics event chosen by what the note contains;
 * cancel and close both open the message's version value instead when it is not empty. Every path
 * ends by dismissing the dialog and finishing the activity.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.text.TextUtils;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.widget.dialog.SimpleDialog;
import com.qd.smreader.common.widget.dialog.SimpleDialogCallback;
import com.qd.smreader.util.DisplayUtil;

final class ResultDialogListener implements SimpleDialogCallback {
    final ResultDialogRunnable runnable;
    private final ResultMessage message;
    private final Activity activity;
    private final SimpleDialog dialog;

    ResultDialogListener(ResultDialogRunnable resultDialogRunnable, ResultMessage message, Activity activity, SimpleDialog dialog) {
        this.runnable = resultDialogRunnable;
        this.message = message;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        if (!TextUtils.isEmpty(this.message.getNote())) {
            if (this.message.getNote() != null) {
                // The checks run in order, so "formtype=69" wins over "bindphone", which wins over
                // "formtype=68"; a note holding both "bindphone" and "formtype=68" records only
                // the bindphone event 51004, and a note with none of them is opened without a
                // record.
                if (this.message.getNote().contains("formtype=69")) {
                    StatisticsHelper.record(DisplayUtil.getContext(), 51000, "余额不足弹框—开通VIP入口");
                } else if (this.message.getNote().contains("bindphone")) {
                    StatisticsHelper.record(DisplayUtil.getContext(), 51004, "包月成功后弹框点击—立即绑定手机号");
                } else if (this.message.getNote().contains("formtype=68")) {
                    StatisticsHelper.record(DisplayUtil.getContext(), 51004, "包月成功后弹框点击—查看特权");
                }
            }
            // The note is opened whether or not a statistics event was recorded.
            DisplayUtil.openUrl(this.activity, this.message.getNote());
        }
        // An empty note skips the URL, but the dialog is still dismissed and the activity
        // finished.
        this.dialog.dismiss();
        DisplayUtil.finishActivity(this.activity);
    }

    @Override
    public final void onCancel() {
        if (!TextUtils.isEmpty(this.message.getVersion())) {
            // Cancel and close behave the same: an empty version opens nothing.
            DisplayUtil.openUrl(this.activity, this.message.getVersion());
        }
        this.dialog.dismiss();
        DisplayUtil.finishActivity(this.activity);
    }

    @Override
    public final void onClose() {
        if (!TextUtils.isEmpty(this.message.getVersion())) {
            DisplayUtil.openUrl(this.activity, this.message.getVersion());
        }
        this.dialog.dismiss();
        DisplayUtil.finishActivity(this.activity);
    }
}
