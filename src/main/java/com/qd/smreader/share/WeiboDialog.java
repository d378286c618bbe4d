/*
 * Shows a web authorization page in a translucent dialog and reports the outcome to a
 * LoginListener. onCreate builds a frame that holds a WebView below a 44dp top bar.
 * WeiboWebViewClient watches the loaded URLs and calls back into the dialog: parseAuthResult for
 * token URLs, showLoading and hideLoading around page loads, and dismissAndRelease when a flow
 * ends. handleBack steps back through web history until the current page is previousUrl or no
 * history is left, and then closes and destroys the WebView. tokenSaved and goingBack are shared
 * with the client.
 */
package com.qd.smreader.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.share.auth.SharePrefs;
import com.qd.smreader.share.auth.TokenInfo;
import com.qd.smreader.share.platform.LoginListener;
import com.qd.smreader.share.util.UrlParser;
import com.qd.smreader.util.BackPressListener;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.FlingExitDetector;
import com.qd.smreader.util.WaitingDialog;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.web.WebSettingsCompat;

/**
 * 网页授权对话框
 */
public final class WeiboDialog extends Dialog {

	/**
	 * Theme passed to the Dialog constructor: translucent, with no title bar.
	 */
	private static int themeId = android.R.style.Theme_Translucent_NoTitleBar;
	private WebView webView;
	private RelativeLayout contentLayout;
	private FrameLayout rootFrame;
	private Context activityContext;

	private WaitingDialog loadingDialog;
	private String url;
	LoginListener callback;
	private FlingExitDetector touchFilter;
	/**
	 * The constructor sets this to true, which selects the top bar, the 44dp top margin and back
	 * handling through web history.
	 */
	private boolean hasTopBar = false;

	private Handler handler = new Handler();
	private BackPressListener loadingCallback = new WeiboDialogBackHandler(this);
	TextView titleView;
	/**
	 * The client sets this to the first non-callback page seen in the baidu flow. Once the WebView
	 * is on that page, handleBack closes the dialog instead of going back. An empty value means it
	 * is not yet set.
	 */
	String previousUrl = "";
	/**
	 * Stays true while a history step started by handleBack loads, so onPageStarted skips the
	 * loading indicator; onPageFinished resets it.
	 */
	boolean goingBack = false;
	SharePlatform weiboType;

	public WeiboDialog(Context context, String url, LoginListener callback,
			SharePlatform weiboType) {
		super(context, themeId);
		this.activityContext = context;
		this.url = url;
		this.callback = callback;
		this.weiboType = weiboType;
		hasTopBar = true;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		// Window features have to be requested before super.onCreate and before any content is
		// added.
		if (!hasTopBar) {
			// 全屏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		// The host's own waiting indicator is hidden once the dialog is created. ShareMenuActivity
		// is tested before BaseActivity, so it gets hideShareWaiting rather than hideWaiting.
		// activityContext must also be an Activity, because the FlingExitDetector below casts it.
		if (activityContext != null) {
			if (activityContext instanceof ShareMenuActivity) {
				((ShareMenuActivity) activityContext).hideShareWaiting();
			} else if (activityContext instanceof BaseActivity) {
				((BaseActivity) activityContext).hideWaiting();
			}
		}
		getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);// 取消默认背景
		getWindow().setWindowAnimations(R.style.WeiboDialogAnimation);// 动画
		// 解决键盘顶的问题
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 顶部返回
		touchFilter = new FlingExitDetector((Activity) activityContext,
				loadingCallback);
		// 背景
		rootFrame = new FrameLayout(getContext());
		contentLayout = new RelativeLayout(getContext());
		webView = new WebView(getContext());
		// 滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// webview设置
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled, and the wide viewport plus overview mode scale a desktop-width
		// page to fit the screen.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		WebSettingsCompat.enableOverviewMode(webSettings);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		// 动作
		webView.setWebViewClient(new WeiboWebViewClient(this));
		webView.setWebChromeClient(new WeiboDialogChromeClient(this));
		webView.loadUrl(url);
		webView.setLayoutParams(WeiboDialog.fillParams);

		// 根据屏幕调整大小
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		// The top margin leaves room for the top bar. The bar is added to rootFrame after the
		// content, so it draws above it.
		if (hasTopBar) {
			layout.gravity = Gravity.TOP;
			layout.topMargin = DisplayUtil.dipToPx(44.0F);
		}

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rootFrame.setBackgroundColor(0);
		contentLayout.addView(webView, layoutParam);
		contentLayout.setGravity(Gravity.CENTER);
		rootFrame.addView(contentLayout, layout);
		if (hasTopBar) {// 顶部返回栏
			// 试图
			View top = View.inflate(getContext(), R.layout.top_common, null);
			if (top != null && rootFrame != null) {
				// Full width, natural height.
				rootFrame.addView(top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// 返回
				View cancel = top.findViewById(R.id.common_back);
				// The back arrow gets a close listener and the current skin.
				cancel.setOnClickListener(new WeiboDialogCloseListener(this));
				SkinManager.getInstance().applySkin(cancel, false);
				// 名称
				titleView = (TextView) top.findViewById(R.id.name_label);
			}
		}
		addContentView(rootFrame, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 重写后退事件 */
	protected final void handleBack(boolean ignoreWebviewBack) {
		// 关闭软键盘
		DisplayUtil.hideSoftInput(webView);
		// ignoreWebviewBack forces a close even when the page could go back; handleBackKey passes
		// true.
		if (!hasTopBar || ignoreWebviewBack) {
			dismissAndRelease();
		} else {
			// 检查webview
			if (webView == null || !webView.canGoBack()
					|| previousUrl.equals(webView.getUrl())) {
				// 销毁所有
				dismissAndRelease();
			} else {
				// 网页后退
				goingBack = true;
				// Reached only when history exists and the current page is not previousUrl.
				// goingBack keeps the loader hidden for the page this step loads.
				webView.goBackOrForward(-1);
			}
		}
	}

	/** 销毁所有内容 */
	void dismissAndRelease() {
		// The dialog is dismissed first. Any Exception thrown while hiding the loader or tearing
		// down the WebView is caught, so it never reaches the caller.
		dismiss();
		try {
			// 关闭加载框
			hideLoading();
			// webview
			if (webView != null) {
				// The WebView is detached from its parent before it is stopped and destroyed.
				contentLayout.removeView(webView);
				webView.stopLoading();
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 解析认证结果
	 */
	public final void parseAuthResult(String url) {
		// Reads the fields of the URL fragment after # by position: access token, expiry, open id,
		// open key and refresh token at indexes 0 to 4, then name at 6 and nick at 7. Each value
		// is the text between the first and second =. A URL with no #, or with fewer than eight
		// &-separated parts, throws ArrayIndexOutOfBoundsException.
		String pres = url.split("#")[1];
		String[] params = pres.split("&");
		String accessToken = params[0].split("=")[1];
		String expiresIn = params[1].split("=")[1];
		String openId = params[2].split("=")[1];
		String openKey = params[3].split("=")[1];
		String refreshToken = params[4].split("=")[1];

		String name = params[6].split("=")[1];
		String nick = params[7].split("=")[1];

		// With an empty token nothing is saved, no callback is made and the dialog stays open.
		if (accessToken != null && !"".equals(accessToken)) {
			SharePrefs.save(activityContext, "ACCESS_TOKEN", accessToken);
			SharePrefs.save(activityContext, "EXPIRES_IN", expiresIn);
			SharePrefs.save(activityContext, "OPEN_ID", openId);
			SharePrefs.save(activityContext, "OPEN_KEY", openKey);
			SharePrefs.save(activityContext, "REFRESH_TOKEN", refreshToken);
			SharePrefs.save(activityContext, "NAME", name);
			SharePrefs.save(activityContext, "NICK", nick);
			SharePrefs.save(activityContext, "CLIENT_ID",
					String.valueOf(ShareAuthConstants.qqAppId));
			SharePrefs.save(activityContext, "AUTHORIZETIME",
					String.valueOf(System.currentTimeMillis() / 1000L));

			// Stops the client from parsing the same token URL again, since both
			// shouldOverrideUrlLoading and onPageStarted check this flag.
			tokenSaved = true;// 设置保存成功的标记

			TokenInfo qqToken = new TokenInfo();
			qqToken.accessToken = accessToken;
			// expiresIn must be numeric, or parseLong throws after the preferences have already
			// been written.
			qqToken.expiresIn = Long.parseLong(expiresIn);
			qqToken.refreshToken = refreshToken;
			qqToken.openId = openId;
			qqToken.openKey = openKey;

			// The listener receives the Bundle from UrlParser.parseUrl, and then the dialog
			// closes.
			callback.onComplete(UrlParser.parseUrl(url));
			dismissAndRelease();
		}
	}

	boolean tokenSaved = false;

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, with repeat count 0, queues message 0 to WeiboDialogLoadHandler
		// 300 ms later. Returning false reports the key as not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 按返回键
			Handler handler = new WeiboDialogLoadHandler(this);
			handler.sendEmptyMessageDelayed(0, 300);
		}
		return false;
	}

	// 加载框
	private WaitingDialog getLoadingDialog() {
		// Created lazily on first use, so hideLoading creates one even if nothing was ever shown.
		if (loadingDialog == null) {
			loadingDialog = new WaitingDialog(getContext());
		}
		return loadingDialog;
	}

	public final void showLoading() {
		// The guard stops a second showWaiting from stacking, and the loader is set not
		// cancelable.
		if (getLoadingDialog().isWaitingShown()) {
			return;
		}
		getLoadingDialog().cancelable(false).showWaiting(1);
	}

	public final void hideLoading() {
		if (!getLoadingDialog().isWaitingShown()) {
			return;
		}
		getLoadingDialog().hideWaiting();
	}

	// 触摸事件全局接管
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch goes to the fling detector first, which was built with loadingCallback. A
		// gesture it consumes never reaches the dialog's views.
		if (touchFilter.onTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * One static LayoutParams instance, used for the WebView.
	 */
	static FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	public final boolean handleBackKey() {
		// activityContext must be an Activity here as well. If the keyboard is up, it is hidden
		// and WeiboDialogLoadRunnable runs 150 ms later. Otherwise handleBack(true) closes the
		// dialog at once without going through web history. The method returns false in both
		// cases.
		boolean softInputShown = DisplayUtil.isSoftInputShown((Activity) activityContext);
		if (softInputShown) {
			DisplayUtil.hideSoftInput(webView);
			if (handler != null) {
				handler.postDelayed(new WeiboDialogLoadRunnable(this), 150);
			}
		} else {
			handleBack(true);
		}
		return false;
	}
}
