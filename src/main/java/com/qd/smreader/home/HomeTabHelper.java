package com.qd.smreader.home;

import android.app.Activity;
import android.webkit.WebView;

import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.zone.BookShopActivity;

/**
 * 书城网页各栏目（0首页 1小说 2图书 3杂志 4漫画）的刷新周期与预加载
 */
public final class HomeTabHelper {

    /**
     * 书城页面刷新周期：一天
     */
    private static final long UPDATE_PERIOD = 24L * 60 * 60 * 1000;

    private HomeTabHelper() {
    }

    public static long getUpdatePeriod() {
        return UPDATE_PERIOD;
    }

    /**
     * Loads the tab's page in a detached WebView, so the page lands in the WebView cache before
     * the shop shows it. Any index other than 1 to 4 is the home page.
     */
    public static void loadTab(Activity activity, int index) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(UrlBuilder.build(activity, BookShopActivity.getTabUrl(index)));
    }
}
