/*
 * Hosts the book shop as one WebView page with a tab bar of five sections (indexes 0 to 4) and a
 * search tab (index 5). onCreate marks every section for refresh once the stored refresh period
 * has passed, sets up the WebView, and loads either the last URL or the page of the current tab. A
 * tab change ends in onTabSwitched, which reads savedTabIndex as the chosen tab and loads that
 * section's page. The back key walks the page history, and setupViews derives the back button's
 * visibility from that same history. Links tapped in the page go through
 * BookShopWebClientListener.
 */
package com.qd.smreader.zone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.qd.smreader.ActivityType;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConfig;
import com.qd.smreader.AppConstants;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.BaseBrowserActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabItem;
import com.qd.smreader.common.view.TabSelectListener;
import com.qd.smreader.common.view.WebGroup;
import com.qd.smreader.common.view.WebViewFilter;
import com.qd.smreader.home.HomeTabHelper;
import com.qd.smreader.web.WebSettingsCompat;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

public class BookShopActivity extends BaseBrowserActivity {

    /**
     * Refresh flags shared by every instance; onCreate sets all four once the refresh period has
     * passed, and notifyTabChanged clears only needUpdateAll.
     */
    public static boolean needUpdateHome = false;

    public static boolean needUpdateRank = false;

    public static boolean needUpdateCategory = false;

    public static boolean needUpdateAll = false;

    /**
     * Used twice: as a boolean intent extra that asks for the stored tab to be restored, and as
     * the preference key holding that tab's index.
     */
    private static String tabIndexKey = "tab_index";

    /**
     * 记录当前TAB页
     */
    int currentTabIndex = 0;

    WebGroup.InnerWebView shopWebView;

    private BookShopWebClientListener webClientListener;

    /**
     * 记录上次选择的Tab
     */
    private int lastSelectIndex;

    /**
     * Set when the activity is rebuilt from a saved bundle; hasUserChanged then always reports
     * false for this instance.
     */
    private boolean restoredFromState;

	/**
	 * 书城返回按钮的显示状态
	 */
	private boolean backButtonHidden = false;
	/**
	 * Set by setupViews when it shows the back button; if it is false at onPause, backButtonHidden
	 * is cleared again.
	 */
	private boolean backButtonShown = false;

	/**
	 * Cleared just before onNewIntent or reloadPage loads a page, so the onResume that follows
	 * does not reload the search page too; onResume sets it back to true at its end.
	 */
	private boolean reloadOnResume = true;


    /**
     * Taken in onPause and compared with the current user in hasUserChanged on the next resume; it
     * starts null, so a signed-in user counts as changed on the first resume.
     */
    private String lastUserId = null;

    private DownloadAnimHelper actionManager = null;

	boolean searchRequested = false;

    /**
     * Initial tab selection, read from preferences only when the intent asks for it; onTabSwitched
     * takes it as the newly chosen index, and onSaveInstanceState writes it back to preferences.
     */
    int savedTabIndex = 0;


    private TabSelectListener clickAgainListener = new BookShopTabListener(this);

    private TabChangeCallback tabChangeListener = new BookShopTabChangeListener(this);

    private WebViewFilter reloadListener = new BookShopBackListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences preference = getSharedPreferences("setting", Context.MODE_PRIVATE);
        long lastUpdateTime = preference.getLong("last_update", 0L);
        long updatePeriod = HomeTabHelper.getUpdatePeriod();
        // Refreshes when no time was ever stored (0) or the period has passed: with last=1000 and
        // period=500, now=1600 refreshes and now=1400 does not.
        if ((System.currentTimeMillis() >= lastUpdateTime + updatePeriod && lastUpdateTime > 0) || lastUpdateTime == 0) {
            BookShopActivity.needUpdateAll = true;
            BookShopActivity.needUpdateRank = true;
            BookShopActivity.needUpdateCategory = true;
            BookShopActivity.needUpdateHome = true;
        }
        // The stamp is written on every create, not only after a refresh, so the period counts
        // from the most recent creation.
        preference.edit().putLong("last_update", System.currentTimeMillis()).commit();
        // restore the saved tab index
        if (getIntent().getBooleanExtra(tabIndexKey, false)) {
            // Without the extra, savedTabIndex stays 0 and the home tab is selected.
            this.savedTabIndex = preference.getInt(tabIndexKey, 0);
        }

        // The layout is inflated before super.onCreate, so createWebView and later view lookups
        // find shop_webview.
        setContentView(R.layout.shop_layout);

        this.actionManager = new DownloadAnimHelper(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.restoredFromState = true;
            this.lastSelectIndex = savedInstanceState.getInt("last_select_index", 0);
        }
        WebGroup webGroup = (WebGroup) findViewById(R.id.shop_webview);
        this.shopWebView = webGroup.getWebView();
        WebSettings settings = shopWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettingsCompat.enableAppCache(settings);
        // Cache directory is the storage base directory plus "temp", joined with the platform
        // separator.
        String appCachePath = new StringBuilder(String.valueOf(StoragePaths.getBaseDir())).append(File.separator)
                .append("temp").toString();
        WebSettingsCompat.setAppCachePath(settings, appCachePath);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);

        WebSettingsCompat.enableDomStorage(settings);
        // Network images are not fetched while this setting stays on.
        settings.setBlockNetworkImage(true);

        // The client gets the download action handler and zoneListener; it sends links tapped in
        // the page to a separate browser screen.
        webClientListener = new BookShopWebClientListener(this, this);
        webClientListener.setNdActionHandler(getNdActionHandler());
        webClientListener.setWebClientListener(zoneListener);
        this.shopWebView.setWebViewClient(webClientListener);
        shopWebView.setWebChromeClient(new BookShopChromeClient(this));
        shopWebView.setOnReloadListener(reloadListener);
        try {
            // currentTabIndex is still 0 here, so when there is no last URL the home section page
            // is loaded.
            if (getLastUrl() != null) {
                this.shopWebView.loadUrl(getLastUrl());
            } else {
                int index = this.currentTabIndex;
                this.loaded = true;
                switch (index) {
                case 0:
                    loadTabUrl(this.currentTabIndex);
                    break;
                case 1:
                    loadTabUrl(this.currentTabIndex);
                    break;
                case 2:
                    loadTabUrl(this.currentTabIndex);
                    break;
                case 3:
                    loadTabUrl(this.currentTabIndex);
                    break;
                case 4:
                    loadTabUrl(this.currentTabIndex);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while loading hides the WebView instead of ending onCreate with an
            // exception.
            this.shopWebView.setVisibility(View.GONE);
        }

        TabGroup tabGroup = (TabGroup) findViewById(R.id.top_table_group);
        TabItem homeTab = new TabItem(ApplicationInit.appContext.getString(R.string.label_home));
        TabItem bookTab = new TabItem(ApplicationInit.appContext.getString(R.string.label_novel));
        TabItem bookShTab = new TabItem(ApplicationInit.appContext.getString(R.string.label_book));
        TabItem magazineTab = new TabItem(ApplicationInit.appContext.getString(R.string.label_magazine));
        TabItem mangaTab = new TabItem(ApplicationInit.appContext.getString(R.string.label_cartoon));
        // The search tab has only an icon and no title; its index is 5, the one onNewIntent
        // selects for a search request.
        TabItem searchTab = new TabItem(null, R.drawable.btn_shop_search_selector);
        tabGroup.setTabs(homeTab, bookTab, bookShTab, magazineTab, mangaTab, searchTab);
        tabGroup.setTabDividerResource(R.drawable.title_center_separator, 2);
        tabGroup.setTabTextSize(19);
        tabGroup.setTabTitleColorStateListResource(R.color.book_shop_title_text_selector);
        tabGroup.setTabBackgroundResource(R.drawable.title_selector);
        // Tab width is the search button image width plus 14dp; for example, a 60 px image at
        // density 2 gives 60 + 28 = 88 px.
        int tabWidth = BitmapUtil.getResourceSize(R.drawable.shop_search_button).width + DisplayUtil.dipToPx(14.0F);
        tabGroup.setTabParams(-1, tabWidth, 1);
        tabGroup.setOnTabChangeListener(tabChangeListener);
        tabGroup.setClickAgainListener(clickAgainListener);
        tabGroup.setSelectedTabIndex(savedTabIndex, false);
        tabGroup.bringToFront();

        findViewById(R.id.shop_titlebar).setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.shop_content).getLayoutParams();
        // Pushes the content 40dp down, leaving room for the tab bar now that the title bar is
        // hidden.
        params.topMargin = DisplayUtil.dipToPx(40.0F);

		// Signed-out users get HomeTabHelper.loadTab for each section index 0 to 4.
		if (!AppConfig.getInstance().isLoggedIn()) {
			HomeTabHelper.loadTab(this, 0);
			HomeTabHelper.loadTab(this, 1);
			HomeTabHelper.loadTab(this, 3);
			HomeTabHelper.loadTab(this, 2);
			HomeTabHelper.loadTab(this, 4);
		}
        StatisticsHelper.onActivityCreate(this);
		// The returning flag is set by goBackToList and cleared in onResume; it picks the slide
		// direction, and a fresh entry also resets the download state.
		if (DownloadStateHolder.INSTANCE.isReturning()) {
			overridePendingTransition(R.anim.slide_enter_left, R.anim.slide_exit_right);
		} else {
			DownloadStateHolder.INSTANCE.reset();
			overridePendingTransition(R.anim.slide_enter_right , R.anim.slide_exit_left);
		}
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.bookshop;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search request selects the search tab (5); any other new intent may carry a URL for
        // the shop page and a pending download.
        boolean searchBook = intent.getBooleanExtra("search_book", false);
        if (searchBook) {
			searchRequested = true;
			TabGroup tab = (TabGroup) findViewById(R.id.top_table_group);
			if (tab != null) {
				tab.setSelectedTabIndex(5);
			}
		} else {
			String url = intent.getStringExtra("code_visit_url");
			if (!TextUtils.isEmpty(url)) {
				this.lastUrl = url;
				if (shopWebView != null) {
					if (this.isSearchWebShowing()) {
						this.initThirdPart();
					}
					// Stops the onResume that follows from reloading the search page over this
					// load.
					reloadOnResume = false;
					this.shopWebView.loadUrl(url);
					this.setupViews();
				}
			}
            // Pending download data is handed to the dispatcher once and then cleared, so a later
            // intent does not start it again.
            if (DownloadStateHolder.INSTANCE.getDownloadData() != null) {
                NdActionDispatcher.download(this, DownloadStateHolder.INSTANCE.getDownloadData());
                DownloadStateHolder.INSTANCE.setDownloadData(null);
            }
			if (DownloadStateHolder.INSTANCE.isReturning()) {
				overridePendingTransition(R.anim.slide_enter_left, R.anim.slide_exit_right);
			} else {
				DownloadStateHolder.INSTANCE.reset();
				overridePendingTransition(R.anim.in_from_left , R.anim.out_to_right);
			}
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, shopWebView is null. onKeyDown, reloadPage and onNewIntent check for that.
        this.shopWebView = null;
    }

    @Override
    protected final WebGroup.InnerWebView createWebView() {
        return ((WebGroup) findViewById(R.id.shop_webview)).getWebView();
    }

    /**
     * actionManager is created in onCreate before the web client asks for this handler.
     */
    public ActionMessageHandler getNdActionHandler() {
        return actionManager.getActionHandler();
    }

    @Override
    protected final void setupViews() {
        // Visibility rules: on the search page the button shows unless the third-party view is up;
        // on the shop page it shows when there is history (or the HomeBack extra is set), unless
        // the current page, or the page under an error or blank page, is a special URL.
        View backButton = findViewById(R.id.back);
        if (null == backButton) {
			return;
		}
        if (isSearchWebShowing()) {
			if (isThirdPartShowing()) {
				backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
			}
        } else if ((backButtonHidden && shopWebView.canGoBack()) || getIntent().getBooleanExtra("HomeBack", false)) {
            WebBackForwardList backForwardList = shopWebView.copyBackForwardList();
            if (backForwardList != null) {
                int currentIndex = backForwardList.getCurrentIndex();
                // At index 0 there is no earlier entry, so the checks are skipped and the button
                // is shown.
                if (currentIndex > 0) {
                    WebHistoryItem historyItem = backForwardList.getCurrentItem();
                    if (historyItem != null) {
                        String url = historyItem.getUrl();
                        if (isSpecialUrl(url)) {
                            backButtonShown = false;
							backButtonHidden = true;
							backButton.setVisibility(View.GONE);
							return;
                        } else if ("file:///android_asset/NetConnectError.htm".equals(url) || "about:blank".equals(url)) {
                            historyItem = backForwardList.getItemAtIndex(currentIndex - 1);
                            if (historyItem != null && isSpecialUrl(historyItem.getUrl())) {
                                backButtonShown = false;
								backButtonHidden = true;
								backButton.setVisibility(View.GONE);
								return;
                            }
                        }
                    }
                }
            }
            backButtonShown = true;
			backButton.setVisibility(View.VISIBLE);
        } else {
			backButtonShown = false;
			backButtonHidden = true;
			backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning false without calling super leaves the menu key unhandled here.
            case KeyEvent.KEYCODE_MENU:
                return false;
            case KeyEvent.KEYCODE_BACK:
                if (isSearchWebShowing()) {
                    return !handleBack();
                } else {
                    if (shopWebView != null) {
                        String url = shopWebView.getUrl();
                        // History is walked only on ordinary pages; a special or error-back page
                        // falls through and returns false.
                        if (!isSpecialUrl(url) && !isErrorBackUrl(url) && shopWebView.canGoBack()) {
                            if (isNetErrorUrl(url)) {
                                // From a network error page it steps back two entries: with
                                // history [home, detail, error] and the error page current, it
                                // lands on home.
                                shopWebView.goBackOrForward(-2);
                            } else {
                                shopWebView.goBack();
                            }
                            return true;
                        }

                        return false;
                    } else{
						// shopWebView is null only after onDestroy. The activity then finishes unless
						// it sits in the shop activity group.
						if (!isInShuChengActivityGroup()) {
							finish();
						}
					}
                }
                return false;
            default: {
            }
        }
        // Every other key is passed to super.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void reloadPage() {
        // The shop page reloads only when it has history; at its first page nothing is reloaded
        // here.
        if (shopWebView != null) {
            if (isSearchWebShowing()) {
                if (!isThirdPartShowing()) {
                    reloadOnResume = false;
                    super.reloadPage();
                }
            } else {
                if (shopWebView.canGoBack()) {
                    reloadOnResume = false;
                    super.reloadPage();
                } else {
                    int selectIndex = this.currentTabIndex;
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 loads a logout URL when one is returned and is a network URL; otherwise it
        // reloads, and without a session it also loads the tab page; data may be null.
        if (requestCode == 1000) {
        	String logoutUrl = data != null ? data.getStringExtra("logout_url") : null;
        	if (!TextUtils.isEmpty(logoutUrl) && URLUtil.isNetworkUrl(logoutUrl)) {
        		shopWebView.loadUrl(logoutUrl);
			} else {
				shopWebView.reload();
				if (!SessionManager.hasSession()) {
					loadTabUrl(this.currentTabIndex);
				}
			}
        } else if(requestCode == 1001) {
            // Request 1001 reloads only when the page has history.
            if (shopWebView.canGoBack()) {
                shopWebView.reload();
            } else {
                if (!SessionManager.hasSession()) {
                    int selectIndex = this.currentTabIndex;
                }
            }
        } else if (requestCode == 10) {
            // Request 10 refreshes the back button on the shop page; super is called for every
            // request code.
            if (!isSearchWebShowing()) {
                this.setupViews();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void goBackToList() {
		// Marks the next resume as a return so it uses the left-slide transition.
		DownloadStateHolder.INSTANCE.setReturning(true);
        // Looks at the activity at stack index 1: a SuperBookshelfActivity means this one just
        // finishes, any other type is launched anew, and nothing more happens when there is none.
        BaseActivity bookShelf = ActivityStack.getInstance().getActivity(1);
        if (bookShelf != null) { // go back to superbookshelf when needed
            if (bookShelf != null && bookShelf instanceof SuperBookshelfActivity) {
                finish();
                return;
            }
            DisplayUtil.launchActivity(this, bookShelf.getClass());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the shop comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		new SoftInputModeHandler(this).sendEmptyMessageDelayed(0, 1000L);
		DownloadStateHolder.INSTANCE.setReturning(false);
        // On a user change the cache is dropped and the current tab reloaded; the search page
        // reloads only if, in addition, it is not covered by the third-party view and no
        // new-intent load is pending.
        boolean userChanged = this.hasUserChanged();
        if (userChanged) {
            shopWebView.clearCache(false);
            this.loadTabUrl(currentTabIndex);
        }
        if (this.isSearchWebShowing()) {
            if (!isThirdPartShowing() && reloadOnResume && userChanged) {
                ((WebGroup) findViewById(R.id.search_webview)).getWebView().reload();
            }
		}
        reloadOnResume = true;
        this.actionManager.hideDownloadAnim();
    }

    @Override
    public void onSkinChanged(boolean isByUser) {
        this.setupViews();
        super.onSkinChanged(isByUser);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle keeps the last selected index for a rebuilt instance, while preferences keep
        // savedTabIndex for a later launch that carries the tab_index extra.
        outState.putInt("last_select_index", this.lastSelectIndex);
        SharedPreferences preference = getSharedPreferences("setting", Context.MODE_PRIVATE);
        preference.edit().putInt(tabIndexKey, this.savedTabIndex).commit();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!backButtonShown) {
			backButtonHidden = false;
		}

        // Recorded so that hasUserChanged can compare against it on the next resume.
        this.lastUserId = DisplayUtil.getUserId();

        StatisticsHelper.onActivityPause(this);
    }

    /** Loads the tab's section page. */
    void loadTabUrl(int selectedIndex) {
        // UrlBuilder.build wraps the section URL for this context before loading; shopWebView must
        // not be null here.
        String loadUrl = UrlBuilder.build(this, getTabUrl(selectedIndex));
        shopWebView.loadUrl(loadUrl);
    }

    /**
     * Indexes 1 to 4 map to the section URLs; every other value, including 0, 5 and negatives,
     * gives the home URL.
     */
    public static String getTabUrl(int selectedIndex) {
        String tabUrl = "";
        switch (selectedIndex) {
            case 1:
                tabUrl = AppConstants.NOVEL_URL;
                break;
            case 2:
                tabUrl = AppConstants.BOOK_URL;
                break;
            case 3:
                tabUrl = AppConstants.MAGAZINE_URL;
                break;
            case 4:
                tabUrl = AppConstants.CARTOON_URL;
                break;
            default:
                tabUrl = AppConstants.HOME_URL;
        }
        return tabUrl;
    }

    /**
     * Called after a tab is selected or selected again. A new index (0 to 4) becomes the current
     * tab and its section page is loaded; the search tab (5) keeps the page that shows. When every
     * section is marked for refresh, the web cache is dropped first.
     */
    void onTabSwitched() {
        // Example: with current 0 and saved 3, lastSelectIndex becomes 0, currentTabIndex becomes
        // 3, and the magazine page loads; choosing the same tab again does nothing.
        int index = this.savedTabIndex;
        if (index == this.currentTabIndex) {
            return;
        }
        this.lastSelectIndex = this.currentTabIndex;
        this.currentTabIndex = index;
        if (index >= 0 && index <= 4 && shopWebView != null) {
            if (needUpdateAll) {
                shopWebView.clearCache(false);
            }
            loadTabUrl(index);
        }
    }

    /**
     * True when the shop WebView holds the focus; a reload then takes it away first, so the page
     * does not pull up the soft keyboard or scroll to a focused field.
     */
    boolean shouldDisableFocus() {
        return shopWebView != null && shopWebView.hasFocus();
    }

    /**
     * A finished tab switch has used the shared refresh request, so the flag for all sections is
     * cleared. The per-section flags stay for the pages that read them.
     */
    static void notifyTabChanged() {
        needUpdateAll = false;
    }

    private boolean hasUserChanged() {
        // Cases: a non-null id that differs from the last one (including a null last id) counts as
        // changed, a null id after a non-null one counts as changed, and two nulls do not.
        boolean changed = false;
        if (!this.restoredFromState) {
            String currentUserId = DisplayUtil.getUserId();
            if (currentUserId != null) {
                if (!currentUserId.equals(lastUserId)) {
                    changed = true;
				}
            } else if (lastUserId != null) {
                changed = true;
			}
            if (changed) {
                // The new id is stored only when it changed, so each change is reported once.
                this.lastUserId = currentUserId;
			}
        }
        return changed;
    }

    @Override
    protected final boolean isZoneLayout() {
        // Reports whether the shop WebGroup is ready for a pull; false when the view is missing.
        WebGroup group = (WebGroup) findViewById(R.id.shop_webview);
        return group != null ? group.isPullReady() : false;
    }

    @Override
    protected final void loadContent() {
        // Starts the header refresh on the shop WebGroup instead of loading a URL directly.
        WebGroup group = (WebGroup) findViewById(R.id.shop_webview);
        if (group != null) {
            group.setHeaderViewRefresh(true);
        }
    }
}
