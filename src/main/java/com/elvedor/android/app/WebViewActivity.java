package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvedor.android.util.ResourceUtil;

/**
 * A page of the pay server ("url") under the SDK's title bar ("title"): help, agreement, a
 * channel's pay page. Leaving it ends the flow when it was opened with "needQuitOrNot".
 */
public class WebViewActivity extends BaseActivity
{
	private WebView	webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "i91pay_webview"));
		initTitleBar();
		String title = getIntent().getStringExtra("title");
		setTitleText(TextUtils.isEmpty(title) ? getString(ResourceUtil.getResourceId(this, "string",
				"i91pay_recharge_title")) : title);
		if (getIntent().getBooleanExtra("hideWaitCursor", false))
		{
			hideWaitCursor();
		}
		webView = (WebView) findViewById(ResourceUtil.getResourceId(this, "id", "webview"));
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url))
		{
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed()
	{
		if (webView != null && webView.canGoBack())
		{
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onQuitRequested()
	{
		if (needQuit)
		{
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", false);
			setResult(RESULT_OK, intent);
		}
	}
}
