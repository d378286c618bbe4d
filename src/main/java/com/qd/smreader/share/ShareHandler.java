/*
 * Main-thread handler for the share editor: 1100 refreshes the remaining-characters label, 1200
 * hides the waiting view and closes the screen, and 1300 shows the keyboard. Other codes are
 * ignored.
 */
package com.qd.smreader.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;

final class ShareHandler extends Handler {
    final ShareActivity activity;

    ShareHandler(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1100:
                if (activity.contentEdit == null || activity.tipsView == null) {
                    return;
                }
                CharSequence text = activity.contentEdit.getText();
                // The remaining count is maxLength minus the typed length. With maxLength 140 and
                // 25 characters the label reads 115, and it goes negative past the limit.
                int length = !TextUtils.isEmpty(text) ? text.length() : 0;
                activity.tipsView.setText(String.valueOf(activity.maxLength - length));
                return;
            case 1200:
                activity.hideWaiting();
                activity.finish();
                return;
            case 1300:
                DisplayUtil.showKeyboard(activity.contentEdit);
                return;
            default:
                return;
        }
    }
}
