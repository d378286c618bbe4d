package com.qd.smreader.zone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.view.ViewStateListener;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * 书城网页的WebViewClient：ndaction链接交给指令分发，电话/短信/邮件链接交给系统，页面状态通知监听器
 */
public class SimpleWebClient extends WebViewClient {

    private final BaseActivity activity;
    private ActionMessageHandler actionHandler;
    private ViewStateListener webClientListener;

    public SimpleWebClient(BaseActivity activity) {
        this.activity = activity;
    }

    public void setNdActionHandler(ActionMessageHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setWebClientListener(ViewStateListener webClientListener) {
        this.webClientListener = webClientListener;
    }

    /**
     * Returns true when the url was handled here: a store page, an ndaction command or a tel:, sms: or mailto:
     * link. Any other url is left to the caller.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        if (url.startsWith("ndaction:readbyte")) {
            // a store page: its screen, as from a store page's own links
            DisplayUtil.openUrl(activity, url);
            return true;
        }
        if (url.startsWith("ndaction:") || url.startsWith("about:blank?do")) {
            return NdActionDispatcher.create(activity).handleUrl(view, url, null, actionHandler, true);
        }
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webClientListener != null) {
            webClientListener.onHide();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webClientListener != null) {
            webClientListener.onShow();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webClientListener != null) {
            webClientListener.onDisable();
        }
    }
}
