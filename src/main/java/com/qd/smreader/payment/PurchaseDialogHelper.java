/*
 * Builds the purchase prompt dialog with a fixed title and a message taken from the result.
 * Buttons appear only for listeners that were set beforehand, so the setters must be called before
 * buildDialog.
 */
package com.qd.smreader.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

/**
 * 购买提示对话框工厂类
 */
public final class PurchaseDialogHelper {

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private int positiveTextId;
    private int negativeTextId;

    private Activity activity;

    public PurchaseDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The message is chosen in this order: the result's non-empty title, then its first tag, then
     * defaultMessageId. For example, an empty title with tags [a, b] shows a, and a null message
     * goes straight to the default.
     */
    public final CustomDialogBuilder buildDialog(ResultMessage message,
            int defaultMessageId) {
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.hite_humoral);
        if (message != null && !TextUtils.isEmpty(message.getTitle())) {
            builder.setMessage(message.getTitle());
        } else if (message != null && message.getTags() != null && message.getTags().size() > 0) {
            builder.setMessage(message.getTags().get(0));
        } else {
            builder.setMessage(defaultMessageId);
        }
        if (positiveListener != null) {
            builder.setPositiveButton(positiveTextId, positiveListener);
        }
        if (negativeListener != null) {
            builder.setNegativeButton(negativeTextId, negativeListener);
        }
        return builder;
    }

    public final void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveTextId = textId;
        positiveListener = listener;
    }

    public final void setNegativeButton(DialogInterface.OnClickListener listener) {
        // The negative button always uses the cancel label; only its listener can be chosen.
        negativeTextId = R.string.common_button_cancel_2;
        this.negativeListener = listener;
    }
}
