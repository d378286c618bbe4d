/*
 * Handles the share editor's back and send buttons. Back cancels. Send copies the typed text into
 * the share data and passes it to Weixin or QQ according to shareType. Closing goes through
 * message 1200 on the activity's handler when one exists, and ShareHandler answers it by hiding
 * the waiting indicator and finishing.
 */
package com.qd.smreader.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.share.platform.QqShare;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.wxapi.WeixinShare;

final class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareClickListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                DisplayUtil.hideKeyboard(activity.contentEdit);
                // RESULT_CANCELED tells the caller nothing was shared.
                activity.setResult(Activity.RESULT_CANCELED);
                if (activity.handler != null) {
                    // After 150 ms ShareHandler hides the waiting view and finishes; without a
                    // handler both happen at once.
                    activity.handler.sendEmptyMessageDelayed(1200, 150);
                    return;
                }
                activity.hideWaiting();
                activity.finish();
                return;
            case R.id.right_view:
                // The waiting indicator is shown before the input is read; each path below hides
                // it or hands hiding to the handler, except weixinCircle.
                activity.showWaiting(1);
                String text = activity.getInputContent();
                if (TextUtils.isEmpty(text)) {
                    activity.hideWaiting();
                } else if (activity.shareData != null) {
                    // The typed text replaces the summary before any platform is chosen.
                    activity.shareData.setSummary(text);
                    if ("sina".equals(activity.shareType) || "tengxun".equals(activity.shareType)) {
                        // Weibo targets are not sent from here.
                    } else if ("weixin".equals(activity.shareType)) {
                        // The second argument is 0 for weixin and 1 for weixinCircle; that is the
                        // only difference between the two calls.
                        WeixinShare.getInstance(activity).shareText(text, 0);
                    } else if ("weixinCircle".equals(activity.shareType)) {
                        WeixinShare.getInstance(activity).shareText(text, 1);
                    } else if ("qq".equals(activity.shareType)) {
                        ShareActivity shareActivity = activity;
                        ShareContent content = activity.shareData;
                        // QQ receives the whole share data with its new summary, and null as the
                        // third argument.
                        QqShare.shareToQq(shareActivity, content, null);
                    }
                }
                // For weixinCircle the activity stays open and the waiting indicator is not hidden
                // here. Every other type, even with empty text, finishes with RESULT_OK.
                if (!"weixinCircle".equals(activity.shareType)) {
                    DisplayUtil.hideKeyboard(activity.contentEdit);
                    activity.setResult(Activity.RESULT_OK, null);
                    if (activity.handler != null) {
                        activity.handler.sendEmptyMessageDelayed(1200, 150);
                        return;
                    }
                    activity.hideWaiting();
                    activity.finish();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
