/*
 * Opens the purchase dialog for a chapter once the zone configuration arrives. It hands the item
 * to the sidebar listener, hides the loading indicator, works out the book id and resource type
 * from the launch URL, dismisses any old dialog, and reuses or creates the activity's
 * ChapterLoader. It then shows the new dialog with waiting, success and failure listeners built on
 * this object. The success listener carries the follow-up action given at construction, and errors
 * do nothing.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.purchase.PurchaseItem;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.ChapterLoader;
import com.qd.smreader.zone.loder.SaleDialogBuilder;

import java.util.Locale;

final class ZoneConfigListener implements ResultListener {
    private final PurchaseItem chapter;
    private final ActionCallback listener;
    final TextViewerActivity activity;
    
    ZoneConfigListener(TextViewerActivity activity, PurchaseItem purchaseItem, ActionCallback actionCallback) {
        this.activity = activity;
        this.chapter = purchaseItem;
        this.listener = actionCallback;
    }
    
    public final void onPulled(int tag, Object result, RequestParams params) {
        boolean flag = false;
        NdZoneConfigData configData = (NdZoneConfigData)result;
        LoaderWaitingListener waitingListener = new LoaderWaitingListener(this);
        LoaderSuccessListener successListener = new LoaderSuccessListener(this, listener);
        LoaderFailureListener failureListener = new LoaderFailureListener(this);
        activity.sideListener.setPurchaseItem(chapter);
        DisplayUtil.setLoadingVisible(false);
        String s1 = null;
        
        if (activity.getIntent() != null) {
            s1 = activity.getIntent().getStringExtra("key_primeval_url");
        }
        // normalizeUrl receives null when the activity has no intent.
        String url = activity.normalizeUrl(s1);
        String bookId = activity.bookId;
        // The activity's bookId wins; the URL is used only when it is empty.
        if (TextUtils.isEmpty(bookId)) {
            bookId = TextViewerActivity.getBookIdFromUrl(url);
        }
        
        // Stays -1 unless the lowercased URL contains "restype=5" or "restype=8", so
        // "...?ResType=8&id=1" gives 8. The 5 test comes first and matches substrings, so
        // "restype=50" also gives 5.
        int i = -1;
        if (url != null && !url.equals("")) {
            String newUrl = url.toLowerCase(Locale.getDefault());
            if(newUrl.contains("restype=5")) {
                i = 5;
            }
            else if(newUrl.contains("restype=8")) {
                i = 8;
            }
        }
        
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        
        // A static field shared by every dialog, set before the dialog is shown.
        SaleDialogBuilder.currentChapter = chapter.getChapter();
        
        // True when the last issued sequence, nextSeq - 1, equals the one ChapterLoadThread marked
        // as ignored during a download; it becomes the dialog's last argument.
        if (activity.nextSeq - 1 == activity.ignoredSeq) {
            flag = true;
        }
        // The loader is created once and then reused.
        if (activity.loader == null) {
            activity.loader = new ChapterLoader(activity, bookId, i, activity.getChapterCatalog(), activity.dataHandler);
        }
        
        activity.clearLoadingState();
        boolean isAutoPandaMulityWML = configData.isAutoPandaMulityWML;
        // Kept on the activity so that the loader listeners and the next call here can dismiss it.
        activity.dialog = SaleDialogBuilder.showPurchaseDialog(activity, chapter.getMessage(), waitingListener, successListener, failureListener, activity.loader, chapter.isPaid(), flag);
    }

    public final void onError(int i, int j, RequestParams requestparams) {
    }
}
