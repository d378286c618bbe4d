/*
 * WebView page that loads the browser base's last URL, with JavaScript, DOM storage and app cache
 * enabled and network images blocked at first. It reloads when the login key captured at pause
 * differs on resume, or when a new intent without a URL finds the login changed. Reloads of a
 * known URL run through LoadUrlTask, cancelling any earlier task; an empty URL falls back to
 * webView.reload. The fromBookShop flag decides whether the toolbar shows search or close, and
 * whether an action handler is exposed. Package-visible methods at the end let helper classes
 * reach the base's page address, ready flag and goBackToList.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseBrowserActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.view.WebGroup;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.web.WebSettingsCompat;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

public class ShowInfoBrowserActivity extends BaseBrowserActivity {
    private DownloadAnimHelper actionHelper = null;
    /**
     * Login key captured at each pause; onResume compares it with the current key.
     */
    private String lastKey = null;
    String currentUrl = "";
    /**
     * Set by onNewIntent and cleared by onResume when it acts on it.
     */
    private boolean needReload = false;
    /**
     * Holds at most one task; a new load cancels the previous one.
     */
    private AsyncTask<String, Object, Object> loadTask;
    /**
     * Taken from the "goto_recharge" extra; when true, onDestroy refreshes the ShuCheng session.
     */
    private boolean gotoRecharge = false;
    private View.OnClickListener clickListener = new ShowInfoBrowserClickListener(this);

    WebGroup.InnerWebView webView;

    Handler refreshHandler = new ShowInfoRefreshHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme, content view and actionHelper are all set before the base onCreate runs.
        setTheme(ThemeApplier.getThemeId());
        setContentView(R.layout.shop_layout);
        actionHelper = new DownloadAnimHelper(this);
        super.onCreate(savedInstanceState);

        // 当前webview
        WebGroup viewGroup = (WebGroup) findViewById(R.id.shop_webview);
        webView = viewGroup.getWebView();
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettingsCompat.enableAppCache(settings);
        WebSettingsCompat.enableDomStorage(settings);
        WebSettingsCompat.setAppCachePath(settings, StoragePaths.getRootDir() + File.separator + "temp");
        // 先阻止加载网络图片
        settings.setBlockNetworkImage(true);

        // 设置WebViewClient
        SimpleWebClient webClient = new SimpleWebClient(this);
        if (fromBookShop) {
            // Web actions get a handler only for pages opened from the book shop, which matches
            // getNdActionHandler.
            webClient.setNdActionHandler(actionHelper.getActionHandler());
        }
        webClient.setWebClientListener(zoneListener);
        webView.setWebViewClient(webClient);
        viewGroup.setBackgroundColor(getTheme(), R.attr.containerBackground);

        // 设置WebChromeClient
        webView.setWebChromeClient(new ShowInfoChromeClient(this));
        webView.setDownloadListener(downloadListener);
        webView.setOnLoadUrlListener(new ShowInfoBackListener(this));

        // Any exception while loading hides the web view instead of ending the activity.
        try {
            if (null != getLastUrl()) {
                // Pull-to-refresh is turned off for pages under the base URL and for the bundled
                // help page; other pages keep it.
                if (getLastUrl().startsWith(BaseUrlProvider.getBaseUrl())) {
                    viewGroup.setRefreshEnable(false);
                } else if (getLastUrl().startsWith("file:///android_asset/help.htm")) {
                    viewGroup.setRefreshEnable(false);
                }
                webView.loadUrl(getLastUrl());
            }
        } catch (Exception e) {
            webView.setVisibility(View.GONE);
        }

        if (this.fromBookShop) {
            findViewById(R.id.shop_toolbar_search).setVisibility(View.VISIBLE);
            findViewById(R.id.shop_toolbar_search).setOnClickListener(clickListener);

            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            findViewById(R.id.shop_toolbar_search).setVisibility(View.GONE);

            findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_close).setOnClickListener(clickListener);
        }

        // Equal 75 dp side padding keeps the title centred between the toolbar buttons.
        findViewById(R.id.name_label).setPadding(DisplayUtil.dipToPx(75.0F), findViewById(R.id.name_label).getPaddingTop(),
                DisplayUtil.dipToPx(75.0F), findViewById(R.id.name_label).getPaddingBottom());
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(clickListener);
        // This initial value is what isErrorBackUrl compares history entries against.
        currentUrl = getLastUrl();

        gotoRecharge = getIntent().getBooleanExtra("goto_recharge", false);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.info_browser;
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastKey = DisplayUtil.getLoginKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionHelper.hideDownloadAnim();
        // needReload is cleared before reloading, so one request causes only one reload.
        if (needsReload() && null != webView) {
            needReload = false;
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                startLoadTask(url);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * Cancels a running task, if there is one, before starting a new LoadUrlTask for the same URL.
     */
    private void startLoadTask(String url) {
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadTask = new LoadUrlTask(this, url);
        loadTask.execute(url);
    }

    private boolean needsReload() {
        // True when a key was recorded and has changed, or when a reload is pending. For example,
        // pause with key "a" and resume with key "b" gives true; with no key recorded at pause, a
        // key change alone does not count.
        return (!TextUtils.isEmpty(lastKey) && !lastKey.equals(DisplayUtil.getLoginKey())) || needReload;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        actionHelper.hideDownloadAnim();

        setIntent(intent);
        String url = getIntent().getStringExtra("code_visit_url");

        // A new URL loads at once; otherwise a changed login marks a pending reload for onResume.
        if (!TextUtils.isEmpty(url )) {
            if (null != webView) {
                webView.loadUrl(url);
            }
        } else {
            if (needsReload()) {
                // Storing the current key makes the key comparison false in onResume, so the
                // needReload flag alone triggers that single reload.
                lastKey = DisplayUtil.getLoginKey();
                needReload = true;
            }
        }
    }

    @Override
    public void onSkinChanged(boolean isNight) {
        super.onSkinChanged(isNight);
    }

    @Override
    protected final void setupViews() {

    }

    @Override
    protected final WebGroup.InnerWebView createWebView() {
        return ((WebGroup) findViewById(R.id.shop_webview)).getWebView();
    }

    public ActionMessageHandler getNdActionHandler() {
        if (fromBookShop) {
            return actionHelper.getActionHandler();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isErrorBackUrl(String url) {
        // For a network-error URL, a history of two entries or fewer always counts as an
        // error-back. Otherwise the entry before the last is compared with currentUrl: with
        // history A, B, error, it returns true when currentUrl is B.
        if (isNetErrorUrl(url)) {
            String realUrl = null;
            WebBackForwardList list = null;
            list = webView.copyBackForwardList();
            if (list.getSize() <= 2) {
                return true;
            }
            if (list != null && list.getSize() > 1) {
                realUrl = list.getItemAtIndex(list.getSize() - 2).getUrl().toString();
            }
            return currentUrl.equals(realUrl);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, by clicking the back button, only for text-search or book-shop
        // launches. Delete is always consumed, and every other key goes to the base handler.
        boolean isCatched = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (getIntent().getBooleanExtra("code_text_search", false)
                        || (getIntent().getBooleanExtra("from_book_shop", false))) {
                    findViewById(R.id.back).performClick();
                } else {
                    isCatched = false;
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // 删除键直接消费
                break;
            default:
                isCatched = false;
                break;
        }

        return isCatched || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.gotoRecharge) {
            // Runs after the base teardown, only when the page was opened for recharge.
            ShuCheng.refreshSession();
        }
    }

    @Override
    protected final boolean isZoneLayout() {
        WebGroup viewGroup = (WebGroup) findViewById(R.id.shop_webview);
        // True only when the web container exists and reports it is ready for a pull.
        return null != viewGroup && viewGroup.isPullReady();
    }

    @Override
    protected final void loadContent() {
        WebGroup viewGroup = (WebGroup) findViewById(R.id.shop_webview);
        if (null != viewGroup) {
            // Starts the header refresh on the web container rather than loading directly.
            viewGroup.setHeaderViewRefresh(true);
        }
    }

    public final void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Same reload path as onResume: a task when the web view has a URL, otherwise a plain reload.
     */
    public final void refreshCurrent() {
        if (null != webView) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                startLoadTask(url);
            } else {
                webView.reload();
            }
        }
    }

    /** Sets the page address kept by the browser base; for the helpers of this package. */
    void setLastUrl(String url) {
        this.lastUrl = url;
    }

    /** Whether the base reports the page ready; for the helpers of this package. */
    boolean isPageReady() {
        return this.ready;
    }

    /** Same as the base; overridden so the helpers of this package may call it. */
    @Override
    protected void goBackToList() {
        super.goBackToList();
    }
}
