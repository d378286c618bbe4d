/*
 * Shows a server page in a WebView. The URL is the href of a StyleForm39, taken either from the
 * first item of a LOAD_SERVER_PAGE FormEntity or from a lone item. The WebView has JavaScript on,
 * file access off and pinch zoom on, and sits in a vertical layout with a 1px top padding.
 */
package com.qd.smreader.zone.style.view.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 通过服务器动态获取内容兵直接进行加载
 */
public class StyleLoadServerPageView extends FormView {

    /**
     * Replaced on each createWebView call, so it refers to the most recent page.
     */
    private WebView webView;

    public StyleLoadServerPageView(Context context) {
        super(context);
    }

    /**
     * Suppresses lint's API-level check for the settings calls below.
     */
    @SuppressLint("NewApi")
    private View createWebView(FormEntity.StyleForm39 item) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(0, 1, 0, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(getContext());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        // Built-in zoom stays enabled for pinch gestures, while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setAllowFileAccess(false); //设置不可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置支持缩放
        webSettings.setSupportZoom(true);
        // Loading starts as soon as the view is built, before it is attached.
        webView.loadUrl(item.href);
        linearLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle savedInstanceState) {
        super.onLoadData(data, savedInstanceState);

        View contentView = null;
        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) data;
                if (formEntity != null && formEntity.style == FormStyle.LOAD_SERVER_PAGE
                        && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                    // Only the first list item is shown; any further items are ignored.
                    contentView = createWebView((FormEntity.StyleForm39) formEntity.dataItemList.get(0));
                }
            } else if (data instanceof FormEntity.StyleForm) {
                // The cast throws for any StyleForm subtype other than StyleForm39.
                FormEntity.StyleForm39 item = (FormEntity.StyleForm39) data;
                contentView = createWebView(item);
            }
        }
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle savedInstanceState) {
        super.onRefreshData(data, savedInstanceState);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.LOAD_SERVER_PAGE;
    }

}
