package com.qd.smreader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.BookSelectActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * <pre>
 * @Description(功能描述): 微信回调: the screen WeChat opens with its answer to a share or a sign-in,
 * or with a request of its own. It shows nothing and closes once the answer is handled.
 * </pre>
 */
public class WXEntryActivity extends BaseActivity {
    /** Asked for once, after WeChat reports a successful share. */
    public static String shareUrl;

    Handler handler = new FinishHandler(this);
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeixinShare.appId);
        if (!api.handleIntent(getIntent(), new WXEventHandler(this))) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, new WXEventHandler(this));
    }

    /** WeChat asks for a book: the user picks one on the shelf, which answers WeChat. */
    final void handleRequest() {
        Intent intent = new Intent(this, BookSelectActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /** The user opened a shared message in WeChat: the app opens. */
    final void showMessage() {
        startActivity(new Intent(this, ShuCheng.class));
        finish();
    }

    /** The user allowed the WeChat sign-in: the app logs in with WeChat's code. */
    final void handleAuthCode(String code) {
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        SessionConfig.getInstance().login(this, "", code, new UserSession());
        // The login goes on in the background; this screen, which shows nothing, closes.
        handler.sendEmptyMessageDelayed(0, 300L);
    }

    /** Once this screen is gone, the screens that waited for WeChat stop waiting. */
    final void onDelayedFinish() {
        BaseActivity share = ActivityStack.getInstance().findActivity(new ShareActivityFilter(this));
        if (share != null) {
            share.hideWaiting();
            share.finish();
        }
        BaseActivity login = ActivityStack.getInstance().findActivity(new ChangeAccountActivityFilter(this));
        if (login != null) {
            login.hideWaiting();
        }
    }
}
