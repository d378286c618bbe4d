/*
 * Handles the back control of a BaseBrowserActivity by walking back through whichever of its two
 * web views is showing. When the search view is up, it steps back one history entry. If that entry
 * is about:blank or no history remains, it instead blanks and clears the search view and calls
 * initThirdPart. Otherwise it checks the main view's current URL to choose between returning to
 * the list, stepping back two entries, stepping a parsed number of entries, or a single goBack.
 */
package com.qd.smreader;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

final class BackButtonClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    BackButtonClickListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    /**
     * Only the view with id R.id.back is handled, and other ids fall through and do nothing. On
     * every handled press the top button is hidden first.
     */
    public final void onClick(View v) {
        WebBackForwardList list;
        WebHistoryItem item;
        switch (v.getId()) {
            case R.id.back:
                this.activity.hideTopButton();
                if (this.activity.isSearchWebShowing()) {
                    if (this.activity.searchWebView.canGoBack()) {
                        list = this.activity.searchWebView.copyBackForwardList();
                        if (list != null) {
                            // The previous entry sits one below the current index. The bounds
                            // check guards against an index of -1 or one past the list, and in
                            // those cases the press does nothing.
                            int index = list.getCurrentIndex() - 1;
                            if (index >= 0 && index < list.getSize()) {
                                item = list.getItemAtIndex(index);
                                // Going back to the blank start page would only show an empty
                                // page, so the search view is reset and the third-party part set
                                // up again instead.
                                if (item != null && "about:blank".equals(item.getUrl())) {
                                    this.activity.searchWebView.stopLoading();
                                    this.activity.searchWebView.loadUrl("about:blank");
                                    this.activity.searchWebView.clearView();
                                    this.activity.searchWebView.clearHistory();
                                    this.activity.initThirdPart();
                                    return;
                                }
                                this.activity.searchWebView.goBack();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // With no history left, the search view gets the same reset as in the
                    // blank-entry case: stop, load about:blank, clear the view and its history,
                    // then initThirdPart.
                    this.activity.searchWebView.stopLoading();
                    this.activity.searchWebView.loadUrl("about:blank");
                    this.activity.searchWebView.clearView();
                    this.activity.searchWebView.clearHistory();
                    this.activity.initThirdPart();
                    return;
                } else if (this.activity.webView.canGoBack()) {
                    list = this.activity.webView.copyBackForwardList();
                    if (list != null) {
                        int index = list.getCurrentIndex() - 1;
                        if (index >= 0 && index < list.getSize()) {
                            item = list.getItemAtIndex(index);
                            // If the previous entry's URL ends with the question-posting action,
                            // the activity returns to its list rather than going back to that
                            // page.
                            if (item != null && item.getUrl().endsWith("NewResComment.ashx?action=postquestion")) {
                                this.activity.goBackToList();
                                return;
                            }
                        }
                    }
                    String url;
                    if (this.activity.webView != null) {
                        url = this.activity.webView.getUrl();
                        // A special URL, an error-back URL or a view with no history leaves the
                        // browser for the list rather than stepping through history.
                        if (BaseBrowserActivity.isSpecialUrl(url) || this.activity.isErrorBackUrl(url) || !this.activity.webView.canGoBack()) {
                            this.activity.goBackToList();
                            return;
                        } else if (BaseBrowserActivity.isNetErrorUrl(url)) {
                            // A network-error URL steps back two entries at once, so one press
                            // moves past the error entry and the one before it.
                            this.activity.webView.goBackOrForward(-2);
                            return;
                        } else {
                            // A step of -1 is treated as no step and falls back to a single
                            // goBack. Any other value is handed to goBackOrForward as is.
                            int step = BaseBrowserActivity.parseBackStep(url);
                            if (step != -1) {
                                this.activity.webView.goBackOrForward(step);
                                return;
                            } else {
                                this.activity.webView.goBack();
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
