package com.qd.smreader;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

final class BackButtonClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    BackButtonClickListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void onClick(View v) {
        WebBackForwardList list;
        WebHistoryItem item;
        switch (v.getId()) {
            case R.id.back:
                this.activity.hideTopButton();
                if (this.activity.isSearchWebShowing()) {
                    if (((BaseBrowserActivity) this.activity).searchWebView.canGoBack()) {
                        list = ((BaseBrowserActivity) this.activity).searchWebView.copyBackForwardList();
                        if (list != null) {
                            int index = list.getCurrentIndex() - 1;
                            if (index >= 0 && index < list.getSize()) {
                                item = list.getItemAtIndex(index);
                                if (item != null && "about:blank".equals(item.getUrl())) {
                                    ((BaseBrowserActivity) this.activity).searchWebView.stopLoading();
                                    ((BaseBrowserActivity) this.activity).searchWebView.loadUrl("about:blank");
                                    ((BaseBrowserActivity) this.activity).searchWebView.clearView();
                                    ((BaseBrowserActivity) this.activity).searchWebView.clearHistory();
                                    this.activity.initThirdPart();
                                    return;
                                }
                                ((BaseBrowserActivity) this.activity).searchWebView.goBack();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ((BaseBrowserActivity) this.activity).searchWebView.stopLoading();
                    ((BaseBrowserActivity) this.activity).searchWebView.loadUrl("about:blank");
                    ((BaseBrowserActivity) this.activity).searchWebView.clearView();
                    ((BaseBrowserActivity) this.activity).searchWebView.clearHistory();
                    this.activity.initThirdPart();
                    return;
                } else if (((BaseBrowserActivity) this.activity).webView.canGoBack()) {
                    list = ((BaseBrowserActivity) this.activity).webView.copyBackForwardList();
                    if (list != null) {
                        int index = list.getCurrentIndex() - 1;
                        if (index >= 0 && index < list.getSize()) {
                            item = list.getItemAtIndex(index);
                            if (item != null && item.getUrl().endsWith("NewResComment.ashx?action=postquestion")) {
                                this.activity.goBackToList();
                                return;
                            }
                        }
                    }
                    String url;
                    if (((BaseBrowserActivity) this.activity).webView != null) {
                        url = ((BaseBrowserActivity) this.activity).webView.getUrl();
                        if (BaseBrowserActivity.isSpecialUrl(url) || this.activity.isErrorBackUrl(url) || !((BaseBrowserActivity) this.activity).webView.canGoBack()) {
                            this.activity.goBackToList();
                            return;
                        } else if (BaseBrowserActivity.isNetErrorUrl(url)) {
                            ((BaseBrowserActivity) this.activity).webView.goBackOrForward(-2);
                            return;
                        } else {
                            int step = BaseBrowserActivity.parseBackStep(url);
                            if (step != -1) {
                                ((BaseBrowserActivity) this.activity).webView.goBackOrForward(step);
                                return;
                            } else {
                                ((BaseBrowserActivity) this.activity).webView.goBack();
                                return;
                            }
                        }
                    }
                    return;
                } else {
                    this.activity.goBackToList();
                    return;
                }
            default:
                return;
        }
    }
}
