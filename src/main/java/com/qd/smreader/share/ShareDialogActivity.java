package com.qd.smreader.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.wxapi.WXApiManager;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * 分享对话框: a grid of share targets over the screen that opened it (extra "shareData", a
 * ShareContent). A tap outside the grid closes it.
 */
public class ShareDialogActivity extends BaseActivity {

    /** This screen as the context of the share targets. */
    Activity activity;
    /** 分享内容 */
    ShareContent shareData;
    /** The address asked for once a share went through; each target adds its "&source=" tag. */
    String shareContent;

    IUiListener tencentListener;
    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    View.OnClickListener clickListener;

    Twitter twitter;
    TokenStore tokenStore;
    RequestToken requestToken;
    /** The tweet waiting for the sign-in to end. */
    String tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_share_dialog);
        activity = this;
        shareData = (ShareContent) getIntent().getSerializableExtra("shareData");
        if (shareData == null) {
            shareData = new ShareContent();
        }
        shareContent = shareData.getSourceTag();
        tencentListener = new ShareDialogQqListener(this);
        clickListener = new ShareItemClickListener(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new ShareDialogFacebookCallback(this));
        tokenStore = TokenStore.getInstance(this);

        findViewById(R.id.share_dialog_bg).setOnClickListener(clickListener);
        findViewById(R.id.share_cancel).setOnClickListener(clickListener);
        findViewById(R.id.sms_share).setOnClickListener(clickListener);

        ShareItemPagerAdapter adapter = new ShareItemPagerAdapter(this);
        adapter.setItems(buildItems());
        ((ViewPager) findViewById(R.id.share_pager)).setAdapter(adapter);
    }

    /** The targets in their order; the id of each is what ShareItemClickListener switches on. */
    private ArrayList<ShareItem> buildItems() {
        int[][] targets = {
                {1, R.drawable.share_icon_weixin, R.string.share_weixin},
                {2, R.drawable.share_icon_weixin_circle, R.string.share_weixin_circle},
                {3, R.drawable.share_icon_qq, R.string.share_qq},
                {4, R.drawable.share_icon_qzone, R.string.share_qzone},
                {5, R.drawable.share_icon_sina, R.string.share_sina},
                {6, R.drawable.share_icon_chatroom, R.string.share_chatroom},
                {7, R.drawable.share_icon_copy, R.string.share_copy_link},
                {8, R.drawable.share_icon_more, R.string.share_more},
                {9, R.drawable.share_icon_facebook, R.string.share_facebook},
                {10, R.drawable.share_icon_twitter, R.string.share_twitter}};
        ArrayList<ShareItem> items = new ArrayList<ShareItem>(targets.length);
        for (int[] target : targets) {
            ShareItem item = new ShareItem(this);
            item.shareId = target[0];
            item.iconRes = target[1];
            item.label = getString(target[2]);
            items.add(item);
        }
        return items;
    }

    /** index 0 sends to a WeChat chat, 1 to the timeline, once the picture has loaded. */
    final void shareToWeixin(ShareContent content, int index) {
        WXApiManager manager = WXApiManager.getInstance();
        if (index == 0 ? !manager.isSupported() : !manager.isTimelineSupported()) {
            ToastUtil.show(R.string.weixin_uninstall);
            return;
        }
        ImageLoader.getInstance().loadImage(content.getImageUrl(), new WeChatImageListener(this, content, index));
        StatisticsHelper.onShare(this, index == 0 ? ShareTarget.WEIXIN : ShareTarget.WEIXIN_CIRCLE,
                content.getPlatform());
    }

    /** Tweets the title and link; without a saved access token the user signs in first. */
    final void shareToTwitter(String url, String title) {
        tipText = (TextUtils.isEmpty(title) ? "" : title + " ") + (TextUtils.isEmpty(url) ? "" : url);
        if (twitter == null) {
            // twitter4j talks to the app's own server, never to a real Twitter host
            String base = BaseUrlProvider.getBaseUrl() + "twitter/";
            ConfigurationBuilder config = new ConfigurationBuilder().setOAuthConsumerKey("")
                    .setOAuthConsumerSecret("").setRestBaseURL(base + "1.1/")
                    .setOAuthRequestTokenURL(base + "oauth/request_token")
                    .setOAuthAuthorizationURL(base + "oauth/authorize")
                    .setOAuthAccessTokenURL(base + "oauth/access_token")
                    .setOAuthAuthenticationURL(base + "oauth/authenticate");
            twitter = new TwitterFactory(config.build()).getInstance();
        }
        String token = tokenStore.getAccessToken();
        String secret = tokenStore.getAccessTokenSecret();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
            twitter.setOAuthAccessToken(new AccessToken(token, secret));
            new TwitterShareTask(this).execute(tipText);
        } else {
            new TwitterRequestTokenTask(this).execute();
        }
    }

    /** Asks for the share address in the background once a share went through. */
    static void downloadContent(ShareDialogActivity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new ShareDownloadRunnable(activity)).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // 1: the Twitter sign-in page came back with its verifier
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String verifier = data.getStringExtra("oauth_verifier");
            if (!TextUtils.isEmpty(verifier)) {
                new TwitterAccessTokenTask(this).execute(verifier);
            }
        }
    }
}
