package com.qd.smreader.share;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WXApiManager;

/**
 * 分享菜单: the older list of share targets (Weibo, SMS, e-mail, WeChat, QQ) for a book shared from
 * the reader (extra "shareData").
 */
public class ShareMenuActivity extends BaseActivity {

    ShareContent shareData;
    /** Set once a share has been handed on. */
    boolean shareStarted;
    Dialog dialog;
    private Handler handler = new ShareMenuHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareData = (ShareContent) getIntent().getSerializableExtra("shareData");
        if (shareData == null) {
            shareData = new ShareContent();
        }
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 0) {
            return super.onCreateDialog(id);
        }
        View menu = View.inflate(this, R.layout.layout_share_menu, null);
        int[] targets = {R.id.share_to_sina, R.id.share_to_tengxun, R.id.share_to_msg, R.id.share_to_email,
                R.id.share_to_weixin, R.id.share_to_weixin_circle, R.id.share_to_qq};
        View.OnClickListener listener = new ShareMenuClickListener(this);
        for (int target : targets) {
            menu.findViewById(target).setOnClickListener(listener);
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitle(R.string.share).setView(menu)
                .setNegativeButton(R.string.cancel, new ShareMenuCancelListener(this));
        builder.setOnKeyListener(new ShareMenuKeyListener(this));
        dialog = builder.create();
        return dialog;
    }

    final void showShareWaiting() {
        showWaiting(0);
    }

    /** The waiting is over: the menu shows again. */
    final void hideShareWaiting() {
        hideWaiting();
        handler.sendEmptyMessage(0);
    }

    /** A target can only be reached over the network. */
    static boolean isPlatformReady(ShareMenuActivity activity) {
        if (DownloadManager.isNetworkAvailable()) {
            return true;
        }
        ToastUtil.show(R.string.network_error);
        activity.hideShareWaiting();
        return false;
    }

    /** Adds the link to the text, unless the text already holds it. */
    static void appendShareText(ShareContent content) {
        String summary = content.getSummary() == null ? "" : content.getSummary();
        String url = content.getTargetUrl();
        if (!TextUtils.isEmpty(url) && !summary.contains(url)) {
            content.setSummary(summary + " " + url);
        }
    }

    /** Tells the link which way it was shared, e.g. "&source=weixin". */
    static void appendSourceTag(ShareContent content, String tag) {
        if (!TextUtils.isEmpty(content.getTargetUrl())) {
            content.setTargetUrl(content.getTargetUrl() + tag);
        }
    }

    /** Opens the messaging app with the text. */
    static void shareBySmsDirect(ShareMenuActivity activity) {
        activity.startActivity(activity.buildSmsIntent());
        activity.finish();
    }

    /** Lets the user pick the app that sends the text as a message. */
    final void shareBySms() {
        startActivity(Intent.createChooser(buildSmsIntent(), getString(R.string.share_sms)));
        finish();
    }

    private Intent buildSmsIntent() {
        appendShareText(shareData);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareData.getSummary());
        return intent;
    }

    /** index 0 sends to a WeChat chat, 1 to the timeline, once the cover has loaded. */
    static void shareToWeixin(ShareMenuActivity activity, ShareContent content, int index) {
        WXApiManager manager = WXApiManager.getInstance();
        if (index == 0 ? !manager.isSupported() : !manager.isTimelineSupported()) {
            ToastUtil.show(R.string.weixin_uninstall);
            activity.hideShareWaiting();
            return;
        }
        String image = !TextUtils.isEmpty(content.getImageUrl()) ? content.getImageUrl()
                : TextUtils.isEmpty(content.getImagePath()) ? null : "file://" + content.getImagePath();
        ImageLoader.getInstance().loadImage(image, new WeixinImageLoadListener(activity, content, index));
        activity.shareStarted = true;
    }
}
