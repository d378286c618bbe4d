/*
 * Turns the results of chapter download and payment into reader launches on the opener's UI
 * handler. It reads and writes the shared fields of its ChapterOpener. When localPath ends in .gif
 * it builds owner.intent for the image viewer, when it ends in .txt for the text reader, then
 * posts that intent to uiHandler; handling it there also sets handledFlag and ends the opener's
 * wait. Message 4 starts a payment flow through ChapterPaymentListener, whose onPay sets localPath
 * and posts message 0 back here, so a paid chapter opens on the same path. Message 3 only hides
 * the waiting dialog.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.favorite.model.BookMarkEntity;
import com.qd.smreader.favorite.model.ChapterFavorite;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.PaymentHandler;
import com.qd.smreader.zone.novelzone.ROChapterActivity;
import com.qd.smreaderlib.util.Logger;

final class ChapterContentHandler extends Handler
{
    /**
     * ChapterPaymentListener reaches the same opener through this field as owner.owner.
     */
    final ChapterOpener owner;
    ChapterContentHandler(ChapterOpener opener)
    {
        owner = opener;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Codes handled: 0 = chapter ready and hide waiting, 2 = chapter ready without hiding, 3 =
        // hide waiting only, 4 = start payment. Anything else falls to default and is ignored,
        // including the 1 that ChapterPaymentListener posts on result code -11.
        switch (msg.what)
        {
        case 0:
        case 2:
            // Only message 0 hides the dialog, and only when skipWaiting is false, which is also
            // the only case in which startReadThread showed one.
            if (msg.what == 0)
            {
                Activity activity = owner.activity;
                if (activity != null && activity instanceof BaseActivity)
                {
                    BaseActivity ba = (BaseActivity) activity;
                    if (!ChapterOpener.skipWaiting)
                    {
                        ba.hideWaiting();
                    }
                }
            }
            String path = owner.localPath;
            Logger.debug("..............path = " + path);
            // A null path, or one ending in neither .gif nor .txt, posts nothing to uiHandler, so
            // this message does not set handledFlag.
            if (path != null)
            {
                final String bookId = owner.book.getBookId();
                final String siteId = owner.book.getSiteId();
                final String chapterURL = owner.book.getChaptersUrl();
                // endsWith is case-sensitive here, so a path ending in .GIF matches neither
                // branch.
                if (path.endsWith(".gif"))
                {
                    owner.intent = new Intent(owner.activity, VipImage.class);
                    owner.intent.putExtra("absolutePath", path);
                    owner.intent.putExtra("from", "chapteractivity");
                    owner.intent.putExtra("ro", true);
                    owner.intent.putExtra("chapterIndex", owner.chapterIndex);
                    owner.intent.putExtra("siteID", siteId);
                    owner.intent.putExtra("bookID", bookId);
                    owner.intent.putExtra("siteFlag", 1);
                    owner.intent.putExtra("chapterURL", chapterURL);
                    owner.intent.putExtra("key_primeval_url", owner.chapterItem.toString());
                    // The code picks how ReadMessageHandler delivers the intent: 3 returns it as
                    // the activity result and finishes, 2 starts the reader. Read type 1
                    // (bookmark) uses 3 only when the activity is ROChapterActivity, type 2
                    // (chapter favorite) always uses 3, and any other type uses 2.
                    Message message = null;
                    if(owner.chapterItem.getReadType() == 1)
                    {
                        message = owner.uiHandler.obtainMessage(owner.activity instanceof ROChapterActivity ? 3 : 2, owner.intent);
                    }
                    else if(owner.chapterItem.getReadType() == 2)
                    {
                        message = owner.uiHandler.obtainMessage(3, owner.intent);
                    }
                    else
                    {
                        message = owner.uiHandler.obtainMessage(2, owner.intent);
                    }
                    owner.uiHandler.sendMessage(message);

                }
                else if (path.endsWith(".txt"))
                {
                    owner.intent = new Intent(owner.activity, TextViewerActivity.class);
                    owner.intent.putExtra("absolutePath", path);
                    owner.intent.putExtra("ro", true);
                    owner.intent.putExtra("from", "chapteractivity");
                    owner.intent.putExtra("chapterIndex", owner.chapterIndex);
                    owner.intent.putExtra("siteID", siteId);
                    owner.intent.putExtra("bookID", bookId);
                    owner.intent.putExtra("siteFlag", 1);
                    // paidFlag is set by ChapterPaymentListener on result code 5 with autoPay off;
                    // msg.obj is then the payment remark that onPay attached to message 0.
                    if (owner.paidFlag && msg.obj != null)
                        owner.intent.putExtra("returnMsg", msg.obj.toString());
                    owner.intent.putExtra("chapterURL", chapterURL);
                    // With no resume record the reader starts at the chapter's beginning,
                    // actualOffset 0.
                    if (owner.resumeRecord == null)
                    {
                        owner.intent.putExtra("key_primeval_url", owner.chapterItem.toString());
                        owner.intent.putExtra("actualOffset", 0);
                    }
                    else
                    {
                        // The record's class must match the read type: 1 expects a BookMarkEntity,
                        // 2 a ChapterFavorite, anything else a FavoriteBook. A mismatch throws
                        // ClassCastException here on the handler's thread.
                        if (owner.chapterItem.getReadType() == 1)
                        {
                            BookMarkEntity entity = (BookMarkEntity) owner.resumeRecord;
                            owner.intent.putExtra("key_primeval_url", entity.getPrimevalUrl());
                            owner.intent.putExtra("location", entity.getLocation());
                            owner.intent.putExtra("sectOffset", entity.getSectOffset());
                            owner.intent.putExtra("actualOffset", entity.getActualOffset());
                        }
                        else if (owner.chapterItem.getReadType() == 2)
                        {
                            ChapterFavorite entity1 = (ChapterFavorite) owner.resumeRecord;
                            owner.intent.putExtra("key_primeval_url", entity1.getPrimevalUrl());
                            owner.intent.putExtra("location", entity1.getLocation());
                            owner.intent.putExtra("sectOffset", entity1.getSectOffset());
                            owner.intent.putExtra("actualOffset", entity1.getActualOffset());
                        }
                        else
                        {
                            FavoriteBook entity1 = (FavoriteBook) owner.resumeRecord;
                            owner.intent.putExtra("key_primeval_url", entity1.getPrimevalUrl());
                            owner.intent.putExtra("location", entity1.getLocation());
                            owner.intent.putExtra("sectOffset", entity1.getSectOffset());
                            owner.intent.putExtra("actualOffset", entity1.getActualOffset());
                        }
                    }
                    // When autoScroll is true the reader gets key_auto_scroll set to false; when
                    // autoScroll is false the extra is left out entirely.
                    if (owner.autoScroll != false)
                        owner.intent.putExtra("key_auto_scroll", false);
                    // Same choice of reply code as in the .gif branch.
                    Message message = null;
                    if(owner.chapterItem.getReadType() == 1)
                    {
                        message = owner.uiHandler.obtainMessage(owner.activity instanceof ROChapterActivity ? 3 : 2, owner.intent);
                    }
                    else if(owner.chapterItem.getReadType() == 2)
                    {
                        message = owner.uiHandler.obtainMessage(3, owner.intent);
                    }
                    else
                    {
                        message = owner.uiHandler.obtainMessage(2, owner.intent);
                    }
                    owner.uiHandler.sendMessage(message);
                }
            }
            break;
        case 3:
            Activity activity = owner.activity;
            if (activity != null && activity instanceof BaseActivity)
            {
                BaseActivity ba = (BaseActivity) activity;
                if (!ChapterOpener.skipWaiting)
                {
                    ba.hideWaiting();
                }
            }
            break;

        case 4:
            // novelPayManager must already exist or this throws; openChapter creates it in its
            // record-lookup branch. The trailing 0 and autoPay are passed through unchanged.
            PaymentEntity entity = owner.novelPayManager.buildPaymentEntity(owner.chapterInfo, owner.payChapterId, 0, owner.autoPay);
            entity.setTitle(owner.payTitle);
            // The cast requires the opener's activity to be a BaseActivity.
            PaymentHandler handler = new ChapterPaymentListener(this, (BaseActivity) owner.activity, entity);
            handler.startPaymentFlow();
            Activity act = owner.activity;
            // Auto-reading in the text reader is turned off while the payment flow runs.
            if (act instanceof TextViewerActivity)
            {
                ((TextViewerActivity) act).disableAutoRead();
            }
            break;
        default:
            break;
        }
    }
}
