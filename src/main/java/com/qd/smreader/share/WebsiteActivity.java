package com.qd.smreader.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;

/**
 * The Twitter sign-in page (extra "authentication_url"). When the page sends the user on to the
 * callback address, its oauth_verifier goes back to the share dialog as the result.
 */
public class WebsiteActivity extends BaseActivity {

    /** The callback address given with the request token. */
    static final String CALLBACK_URL = "http://reader.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_website);
        ((TextView) findViewById(R.id.name_label)).setText(R.string.share_twitter);
        findViewById(R.id.common_back).setOnClickListener(new WebsiteBackListener(this));
        WebView webView = (WebView) findViewById(R.id.website_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(CALLBACK_URL)) {
                    Intent data = new Intent();
                    data.putExtra("oauth_verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
                    setResult(RESULT_OK, data);
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("authentication_url"));
    }
}
