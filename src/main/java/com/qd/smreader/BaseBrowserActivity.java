package com.qd.smreader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.TextView;

import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.view.ViewStateListener;
import com.qd.smreader.common.view.WebGroup;
import com.qd.smreaderlib.util.Logger;

/**
 * Base of the screens that show server pages in a web view: the address to open (extra
 * "code_visit_url"), the title, the loading and error states, the back-stack rules of the
 * server pages, and a second web view for third-party search pages.
 */
public class BaseBrowserActivity extends BaseActivity {
    /** The error page the web view shows when the network fails. */
    static final String NET_ERROR_URL = "file:///android_asset/NetConnectError.htm";
    /** A page that goes back this many steps names it as "backstep=N". */
    private static final String BACK_STEP = "backstep=";

    protected WebGroup.InnerWebView webView;
    protected WebGroup.InnerWebView searchWebView;
    /** The address a third-party page asked to open. */
    public String pendingUrl;
    protected String lastUrl;
    protected boolean fromBookShop;
    /** The first page was loaded from the intent; its history is cleared once it shows. */
    protected boolean loaded;
    /** The page has finished loading once. */
    protected boolean ready;
    /** The web view hides while a page loads. */
    protected boolean showLoadingView = true;
    protected TextView titleLabel;
    private boolean thirdPartShowing;
    private boolean loadingShown;

    /** Follows the main web view: loading, shown, failed. */
    protected ViewStateListener zoneListener = new BrowserStateListener(this);
    /** Follows the search web view. */
    protected ViewStateListener searchListener = new ContentSwitchListener(this);
    /** A file link opens in the app that handles it. */
    protected DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.e(e);
            }
        }
    };
    protected ShareUrlCallback thirdPartCallback = new ShareUrlCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastUrl = getIntent().getStringExtra("code_visit_url");
        fromBookShop = getIntent().getBooleanExtra("from_book_shop", false);
        loaded = lastUrl != null;
        webView = createWebView();
        titleLabel = (TextView) findViewById(R.id.name_label);
        if (webView != null) {
            webView.setOnTouchListener(new BrowserTouchListener(this));
            webView.setOnLongClickListener(new DisableLongClickListener(this));
            webView.setWebChromeClient(new BrowserChromeClient(this));
        }
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new BackButtonClickListener(this));
        }
        View top = findViewById(R.id.btn_top);
        if (top != null) {
            top.setOnClickListener(new ScrollTopClickListener(this));
        }
        View reload = findViewById(R.id.btn_reload);
        if (reload != null) {
            reload.setOnClickListener(new ReloadAndRefreshClickListener(this));
        }
    }

    /** The web view of the screen's layout. */
    protected WebGroup.InnerWebView createWebView() {
        return null;
    }

    /** Shows or hides the screen's buttons for the page that shows. */
    protected void setupViews() {
    }

    public String getLastUrl() {
        return lastUrl;
    }

    /** The address of the page before the current one, or null. */
    public String getBackUrl() {
        if (webView == null || !webView.canGoBack()) {
            return null;
        }
        android.webkit.WebBackForwardList list = webView.copyBackForwardList();
        int index = list.getCurrentIndex() - 1;
        return index >= 0 ? list.getItemAtIndex(index).getUrl() : null;
    }

    /** The app's own list pages (under the server root) end the back stack of the web view. */
    public static boolean isSpecialUrl(String url) {
        String base = BaseUrlProvider.getBaseUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base) || !url.startsWith(base)) {
            return false;
        }
        String path = url.substring(base.length());
        int query = path.indexOf('?');
        return (query >= 0 ? path.substring(0, query) : path).length() == 0;
    }

    public static boolean isNetErrorUrl(String url) {
        return url != null && url.startsWith(NET_ERROR_URL);
    }

    /** How many steps the page asks the back key to go, as a negative step, or -1. */
    public static int parseBackStep(String url) {
        if (url == null) {
            return -1;
        }
        int at = url.toLowerCase(java.util.Locale.US).indexOf(BACK_STEP);
        if (at < 0) {
            return -1;
        }
        int end = at + BACK_STEP.length();
        while (end < url.length() && Character.isDigit(url.charAt(end))) {
            end++;
        }
        try {
            int steps = Integer.parseInt(url.substring(at + BACK_STEP.length(), end));
            return steps > 0 ? -steps : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A network error page reached from the first page: back leaves the screen. */
    protected boolean isErrorBackUrl(String url) {
        return isNetErrorUrl(url) && (webView == null || webView.copyBackForwardList().getSize() <= 2);
    }

    /** The web view can take a pull-to-refresh. */
    protected boolean isZoneLayout() {
        return false;
    }

    /** Loads the page again from the server. */
    protected void loadContent() {
    }

    protected void reloadPage() {
        if (isSearchWebShowing()) {
            searchWebView.reload();
        } else if (webView != null) {
            webView.reload();
        }
    }

    public void requestReload() {
        reloadPage();
    }

    public void refreshContent() {
        reloadPage();
    }

    /** A payment done in a page: the page shows the new state. */
    public void onPaySuccess() {
        reloadPage();
    }

    /** Scrolls the page back to its top. */
    protected void niceScroll() {
        if (webView != null) {
            webView.smoothScrollToTop();
        }
    }

    /** Leaves the pages of this screen. */
    protected void goBackToList() {
        finish();
    }

    /** Back in the search view; true when the search view took it. */
    public boolean handleBack() {
        if (isSearchWebShowing() && searchWebView.canGoBack()) {
            searchWebView.goBack();
            return true;
        }
        if (isSearchWebShowing()) {
            initThirdPart();
            return true;
        }
        return false;
    }

    public boolean isSearchWebShowing() {
        return searchWebView != null && searchWebView.getVisibility() == View.VISIBLE;
    }

    public boolean isThirdPartShowing() {
        return isSearchWebShowing() && thirdPartShowing;
    }

    /** Leaves the search view and shows the main page again. */
    protected void initThirdPart() {
        thirdPartShowing = false;
        if (searchWebView != null) {
            searchWebView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        updateTitle();
        setupViews();
    }

    /** Shows the title of the page that shows. */
    protected void updateTitle() {
        WebGroup.InnerWebView shown = isSearchWebShowing() ? searchWebView : webView;
        if (titleLabel != null && shown != null && !TextUtils.isEmpty(shown.getTitle())) {
            titleLabel.setText(shown.getTitle());
        }
    }

    public void showLoading() {
        loadingShown = true;
        View loading = findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        hideLoadingLayout();
    }

    public boolean isLoadingShown() {
        return loadingShown;
    }

    public void hideLoadingLayout() {
        loadingShown = false;
        ready = true;
        View loading = findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    protected void showErrorPage() {
        hideLoadingLayout();
        View error = findViewById(R.id.error_page);
        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    protected void hideErrorPage() {
        View error = findViewById(R.id.error_page);
        if (error != null) {
            error.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the "back to top" button while the page is touched. */
    public void hideTopButton() {
        View top = findViewById(R.id.btn_top);
        if (top != null) {
            top.setVisibility(View.GONE);
        }
    }
}
