/*
 * Handles the "activityshare" web action by reading a serialized ShareContent from the action's
 * bundle under "share_data" and routing it by share type. A share goes either to the share dialog
 * screen or to a WeChat share for one of two scenes. Both entry points end in the three-argument
 * execute, which stores the current activity for later statistics logging. Every path returns 0.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.share.ShareDialogActivity;
import com.qd.smreader.share.ShareTarget;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WXApiManager;

public class ActivityShareNdAction extends NdAction {
    /**
     * Reassigned on each execute call and read by shareToWeChat when it logs the share.
     */
    private Activity activity;

    @Override
    public final String getActionName() {
        return "activityshare";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        return execute(params, handler, false);
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        ShareContent shareContent;
        super.execute(params, handler, false);
        this.activity = getActivity();
        if (!(this.activity == null || params == null)) {
            Bundle bd = params.getBundle();
            if (bd != null) {
                shareContent = (ShareContent) bd.getSerializable("share_data");
                if (!(this.activity == null || shareContent == null)) {
                    // Type 0 opens the share dialog, type 1 shares to scene 1 and type 2 to scene
                    // 0, so type and scene numbers differ. Any other type does nothing.
                    switch (shareContent.getShareType()) {
                        case 0:
                            Intent shareIntent = new Intent(getActivity(), ShareDialogActivity.class);
                            shareIntent.putExtra("shareData", shareContent);
                            getActivity().startActivity(shareIntent);
                            break;
                        case 1:
                            shareToWeChat(shareContent, 1);
                            break;
                        case 2:
                            shareToWeChat(shareContent, 0);
                            break;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The scene, 0 or 1, picks both the source tag and the statistics target. When WeChat is not
     * supported, only a toast is shown.
     */
    private void shareToWeChat(ShareContent shareContent, int scene) {
        if (WXApiManager.getInstance().isSupported()) {
            String newUrl = shareContent.getTargetUrl();
            if (!TextUtils.isEmpty(newUrl)) {
                if (scene == 0) {
                    // Example: a target URL ending in "?id=5" becomes "?id=5&source=weixin". An
                    // empty URL is left unchanged.
                    newUrl = new StringBuilder(String.valueOf(newUrl)).append("&source=weixin").toString();
                } else if (scene == 1) {
                    newUrl = new StringBuilder(String.valueOf(newUrl)).append("&source=weixin_circle").toString();
                }
                shareContent.setTargetUrl(newUrl);
            }
            if (shareContent != null) {
                // The share continues in ShareResultCallback once the image load finishes, so the
                // statistics below are logged without waiting for it.
                ImageLoader.getInstance().loadImage(shareContent.getImageUrl(), new ShareResultCallback(this, shareContent, scene));
            }
            if (scene == 0) {
                StatisticsHelper.onShare(this.activity, ShareTarget.WEIXIN, shareContent.getPlatform());
            } else if (scene == 1) {
                StatisticsHelper.onShare(this.activity, ShareTarget.WEIXIN_CIRCLE, shareContent.getPlatform());
            }
        } else {
            ToastUtil.showMessage(R.string.weixin_uninstall);
        }
    }
}
