package com.qd.smreader.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.share.platform.ShareContent;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * <pre>
 * @Description(功能描述): 微信分享: sends an article or a text to a WeChat chat (0) or the timeline
 * (1), and answers WeChat's request for a book. WeChat's answer comes back to WXEntryActivity.
 * </pre>
 */
public final class WeixinShare {
    public static final String appId = AppConstants.WEIXIN_KEY;

    private static WeixinShare instance;

    private WeakReference<Activity> activityRef;
    private final IWXAPI api;

    private WeixinShare(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    /** One instance for the app; an activity given here shows the progress and the result. */
    public static synchronized WeixinShare getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShare(context != null ? context : ApplicationInit.appContext);
        }
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference<Activity>((Activity) context);
        }
        return instance;
    }

    public final void shareArticle(ShareContent content, int scene) {
        new ShareTask(this, content, scene).execute();
    }

    public final void shareText(String text, int scene) {
        new ShareTextTask(this, text, scene).execute();
    }

    /** Shares the page of a book (its address) to a chat. */
    public final void shareToSession(String resType, String bookId, String url) {
        shareArticle(buildBookContent(url), SendMessageToWX.Req.WXSceneSession);
    }

    /** Shares the page of a book (its address) to the timeline. */
    public final void shareToTimeline(String resType, String bookId, String url) {
        shareArticle(buildBookContent(url), SendMessageToWX.Req.WXSceneTimeline);
    }

    private ShareContent buildBookContent(String url) {
        ShareContent content = new ShareContent();
        content.setTitle(ApplicationInit.appContext.getString(R.string.app_name));
        content.setTargetUrl(url);
        return content;
    }

    /** Answers WeChat's request for a book (extras of the request) with the chosen file. */
    public final void share(String path, Bundle extras) {
        new ReplyRequestTask(this, path, extras).execute();
    }

    final AuthResult sendArticle(ShareContent content, int scene) {
        WXWebpageObject page = new WXWebpageObject(content.getTargetUrl());
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = content.getTitle();
        message.description = content.getSummary();
        if (content.getThumbnail() != null) {
            message.setThumbImage(content.getThumbnail());
        }
        // asked for once WeChat reports that the share went through
        WXEntryActivity.shareUrl = content.getSourceTag();
        return send(message, scene);
    }

    final AuthResult sendText(String text, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        return send(message, scene);
    }

    private AuthResult send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        AuthResult result = new AuthResult();
        result.setCode(isAvailable(scene) && api.sendReq(req) ? 0 : -1);
        return result;
    }

    final AuthResult replyRequest(String path, Bundle extras) {
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        resp.transaction = extras != null ? extras.getString("transaction") : null;
        WXMediaMessage message = new WXMediaMessage(new WXFileObject(path));
        message.title = new File(path).getName();
        resp.message = message;
        AuthResult result = new AuthResult();
        result.setCode(isAvailable(SendMessageToWX.Req.WXSceneSession) && api.sendResp(resp) ? 0 : -1);
        return result;
    }

    private static boolean isAvailable(int scene) {
        WXApiManager manager = WXApiManager.getInstance();
        return scene == SendMessageToWX.Req.WXSceneTimeline ? manager.isTimelineSupported() : manager.isSupported();
    }

    /** A task that returned nothing failed. */
    final AuthResult parseAuthResult(AuthResult result) {
        if (result == null) {
            result = new AuthResult();
        }
        return result;
    }

    /** A message handed to WeChat is answered through WXEntryActivity; otherwise WeChat is missing. */
    final void notifyResult(AuthResult result) {
        if (result.getCode() != 0) {
            ToastUtil.show(R.string.weixin_uninstall);
        }
    }

    final Activity currentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    final void showProgress() {
        Activity activity = currentActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity) activity).showWaiting(0);
        }
    }

    final void dismissProgress() {
        Activity activity = currentActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideWaiting();
        }
    }
}
