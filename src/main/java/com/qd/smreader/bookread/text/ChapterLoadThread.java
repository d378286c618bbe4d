/*
 * Background thread that loads the current chapter's purchase item and sends it on to the activity
 * according to its state. While the load runs, it posts a delayed message 4 if the text view is
 * busy; afterwards it cancels that message and posts message 5. Most outcomes increment
 * activity.loadSeq and then post a code to uiHandler carrying a PageLoadResult, the item, a
 * Bundle, or nothing. forceReload and keepPosition go into the load call, while needAnim and
 * autoPlayBook go into each result.
 */
package com.qd.smreader.bookread.text;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.purchase.PurchaseItem;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

final class ChapterLoadThread extends Thread {
    private final boolean forceReload;
    private final boolean keepPosition;
    private final boolean needAnim;
    private final int autoPlayBook;
    final TextViewerActivity activity;
    
    ChapterLoadThread(TextViewerActivity activity, boolean z, boolean z2, boolean z3, int i) {
        this.activity = activity;
        this.forceReload = z;
        this.keepPosition = z2;
        this.needAnim = z3;
        this.autoPlayBook = i;
    }
    
    public final void run() {
        if (activity.textDraw != null && activity.textDraw.getMode() != TextDraw.STATE_IDLE) {
            // Posted only when the text view exists and isn't idle. The 500 ms delay means it
            // fires only if the load below takes longer than that, because removeMessages(4)
            // cancels it afterwards.
            activity.messageHandler.sendMessageDelayed(Message.obtain(activity.messageHandler, 4, Integer.valueOf(1)), 500);
        }
        
        // Blocks this thread. isTextReady is read from the activity at the moment of the call.
        PurchaseItem item = activity.loadChapterItem(0, true, forceReload, activity.isTextReady(), keepPosition);
        if (activity.messageHandler != null) {
            activity.messageHandler.removeMessages(4);
            activity.messageHandler.sendMessageDelayed(Message.obtain(activity.messageHandler, 5, Integer.valueOf(1)), 100);
        }

        if (item != null) {
            switch (item.getState()) {
                case 6:
                    // Progress of zero or below sends only the local path with code 1; positive
                    // progress sends the whole item with code 8.
                    if(item.getProgress() <= 0) {
                        PageLoadResult result = new PageLoadResult();
                        result.init();
                        result.setLocalPath(item.getLocalPath());
                        result.setNeedAnim(needAnim);
                        result.setAutoPlayBook(autoPlayBook);
                        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1, result));
                    }
                    else {
                        PageLoadResult result = new PageLoadResult();
                        result.init();
                        result.setItem(item);
                        result.setNeedAnim(needAnim);
                        result.setAutoPlayBook(autoPlayBook);
                        result.setAutoPlayBook(autoPlayBook);
                        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(8, result));
                    }
                    break;
                case 13:
                    ++activity.loadSeq;
                    PageLoadResult result = new PageLoadResult();
                    result.init();
                    result.setAutoPlayBook(autoPlayBook);
                    result.setErrorCode("-1");
                    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(4, result));
                    break;
                case 1:
                    ++activity.loadSeq;

                    // For a VIP chapter the waiting state is cleared here and the next chapter is
                    // loaded at once. Otherwise a pay dialog is shown with a ChapterLoadCallback
                    // that makes the same load call later.
                    if(item.getChapter().isVipChapter()) {
                        activity.hideWaiting();
                        
                        if (activity.textDraw != null) {
                            activity.textDraw.resetMode();
                        }
                        
                        activity.clearLoadingState();
                        // item is already known to be non-null here, so the buyable argument
                        // depends only on isBuyable.
                        activity.loadNextChapter(needAnim, item != null && item.isBuyable(), autoPlayBook);
                    }
                    else {
                        activity.showPayDialog(item, new ChapterLoadCallback(this, needAnim, item, autoPlayBook));
                    }
                    break;
                case 14:
                    ++activity.loadSeq;
                    activity.uiHandler.sendEmptyMessage(6);
                    break;
                case 20:
                    // While a download is running, the sequence is bumped and recorded as
                    // ignoredSeq, which ZoneConfigListener compares when choosing its dialog's
                    // last flag.
                    if (activity.isDownloading) {
                        ++activity.loadSeq;
                        activity.ignoredSeq = activity.loadSeq;
                        
                        break;
                    }
                    // Set before the bundle is built, so a later run that reaches this state takes
                    // the branch above; this thread never clears it.
                    activity.isDownloading = true;
                    ChapterInfo chapter = item.getChapter();
                    String s = chapter.getSummary();
                    // Falls back to the activity's bookId when the summary is empty: summary ""
                    // with bookId "123" gives "/download/" + toDirName("123").
                    if (TextUtils.isEmpty(s)) {
                        s = activity.bookId;
                    }
                    String s2 = "/download/" + DisplayUtil.toDirName(s);
                    String s3 = chapter.getChapterName();
                    // Names ending in ".gif" are kept as they are; any other name gets the zip
                    // suffix, and the full path is the directory, "/" and the name.
                    if (!s3.endsWith(".gif")) {
                        s3 = s3 + ChapterInfo.getZipSuffix();
                    }
                    String s4 = s2 + "/" + s3;
                    ChapterCatalog c = new ChapterCatalog();
                    PaymentEntity localPath = c.buildPaymentEntity(chapter, s4, 0, false);
                    // The entity, callback URL, chapter, flags and whole item travel together in a
                    // Bundle, sent with code 10.
                    Bundle b = new Bundle();
                    b.putParcelable("entity", localPath);
                    b.putString("url", item.getCallbackUrl());
                    b.putSerializable("chapter", item.getChapter());
                    b.putBoolean("isAutoScroll", false);
                    b.putBoolean("isNeedAnim", needAnim);
                    b.putInt("autoPlayBook", autoPlayBook);
                    b.putBoolean("jumpToNext", false);
                    b.putSerializable("chargeInfo", item);
                    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(10, b));
                    break;
                case 2:
                case 3:
                case 4:
                case 15:
                    ++activity.loadSeq;
                    // States 2, 3, 4 and 15 pass the item itself with code 2. Unknown states, and
                    // a null item below, send an empty code 3.
                    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(2, item));
                    break;
                default:
                    ++activity.loadSeq;
                    activity.uiHandler.sendEmptyMessage(3);
                    break;
            }
        }
        else {
            ++activity.loadSeq;
            activity.uiHandler.sendEmptyMessage(3);
        }
    }
}
