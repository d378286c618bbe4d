package com.qd.smreader.common.widget.dialog;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.text.NumberFormat;

/**
 * Refreshes the count and percent views of a style-1 CustomProgressDialog from the bar's current
 * values. The content of the message is ignored.
 */
final class ProgressUpdateHandler extends Handler {

    private final CustomProgressDialog dialog;

    ProgressUpdateHandler(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int progress = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        String format = dialog.progressFormat;
        dialog.progressNumberView.setText(String.format(format, progress, max));
        NumberFormat percentFormat = dialog.percentFormat;
        // Floating-point division, so a max of 0 throws nothing. Example: 50 of 200 gives 0.25,
        // shown as 25%.
        String s = percentFormat.format((double) progress / (double) max);
        SpannableString spannableString = new SpannableString(s);
        // The whole percent text is bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.percentView.setText(spannableString);
    }
}
