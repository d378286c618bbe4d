/*
 * Handles the message that reports the result of opening a chapter from the chapter-list screen,
 * on the thread whose looper the handler was created on. Codes 1 and 3 show a toast, re-enable
 * item clicks and stop. Code 2 shows the subscription dialog and then goes on like any other code.
 * Going on means caching a Book for the chapter and, by the content path's extension, starting the
 * image or text reader or handing the chapter back to the calling reader as the activity result,
 * then usually finishing the screen.
 */
package com.qd.smreader.zone.novelzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.ChapterOpener;
import com.qd.smreaderlib.util.Logger;

final class ChapterLoadHandler extends Handler {
    ChapterLoadHandler(ROChapterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every outcome of opening a chapter ends the screen's busy state.
        ROChapterActivity.clearBusy(activity);
        if (activity.finished) {
            // If the page has gone, do not process this message.
            activity.hideWaiting();
            activity.dismissDialog();
            return;
        }
        // Code 2 only adds the dialog. Unlike codes 1 and 3 it does not return, so the chapter is
        // still opened below.
        if (msg.what == 2) {
            activity.showSubscriptionDialog();
        } else if (msg.what == 1) {
            activity.dismissDialog();
            activity.hideWaiting();
            activity.loading = true;
            // The toast text depends on connectivity: one message when a connection exists but the
            // load failed, another when there is no connection.
            ToastUtil.show(DownloadManager.isConnected() ? R.string.network_error : R.string.common_message_netConnectFail);
            activity.enableItemClick(false, true);
            return;
        } else if (msg.what == 3) {
            activity.dismissDialog();
            activity.hideWaiting();
            activity.loading = true;
            // Code 3 carries its own message text in msg.obj, which must be a String or this cast
            // throws.
            ToastUtil.show((String) msg.obj);

            activity.enableItemClick(false, true);

            return;
        }
        // The Book is created once and then reused, so any field not set below keeps its value
        // from an earlier chapter.
        if (activity.book == null) {
            activity.book = new Book();
        }

        activity.book.setName(activity.bookName);
        activity.book.setBookId(activity.bookId);
        activity.book.setSiteId(activity.siteId);
        // The index combines the two counters. For example, currentChapter 3 and clickedIndex 5
        // give (3-1)*10000+5 = 20005. The same formula is repeated for the intent extras below and
        // must stay in step with this one.
        activity.book.setChapterIndex((activity.currentChapter - 1) * 10000 + activity.clickedIndex);

        // Cached under the book name, or under the book id when the name is empty.
        Book.cacheBook(TextUtils.isEmpty(activity.bookName) ? activity.bookId : activity.bookName, activity.book);

        String path = activity.content;
        Logger.debug("..............path = " + path);
        // A null path ends handling here without finishing the screen.
        if (path != null) {
            if (path.endsWith(".gif")) {

                /** 进入图片阅读界面 */
                Intent nmIntent = new Intent(activity, VipImage.class);
                nmIntent.putExtra("absolutePath", path);

                // When this screen was opened from the text reader ("from" is "TextViewer"), the
                // image chapter is handed back through setResult. Otherwise the image reader is
                // started for result with request code 3.
                if (activity.getIntent().getStringExtra("from") != null && activity.getIntent().getStringExtra("from").equals("TextViewer")) {
                    nmIntent.putExtra("from", "online");
                } else {
                    nmIntent.putExtra("from", "chapteractivity");
                }
                nmIntent.putExtra("ro", true);
                nmIntent.putExtra("chapterIndex", (activity.currentChapter - 1) * 10000 + activity.clickedIndex);
                nmIntent.putExtra("siteID", activity.siteId);
                nmIntent.putExtra("bookID", activity.bookId);
                nmIntent.putExtra("siteFlag", 1);
                nmIntent.putExtra("chapterURL", activity.chaptersUrl);
                nmIntent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));

                activity.enableItemClick(true, false);

                if (activity.getIntent().getStringExtra("from") != null && activity.getIntent().getStringExtra("from").equals("TextViewer")) {
                    activity.setResult(Activity.RESULT_OK, nmIntent);
                } else {
                    activity.startActivityForResult(nmIntent, 3);
                }

                // The empty branch is the TextViewer case, which falls through to finish() at the
                // end. The other case returns, so this screen stays open beneath the image reader.
                if (activity.getIntent().getStringExtra("from") != null && activity.getIntent().getStringExtra("from").equals("TextViewer")) {

                } else {
                    return;
                }

            } else if (path.endsWith(".txt")) {
                // With isFromReadTop set, no reader is opened, yet the screen still finishes
                // below.
                if (!activity.getIntent().getBooleanExtra("isFromReadTop", false)) {

                    /** 进入文本阅读界面 */
                    Intent nmIntent = new Intent(activity, TextViewerActivity.class);
                    nmIntent.putExtra("byHistorData", activity.hasChanged);
                    // The flag is reset once it is copied into the intent, so only this one open
                    // carries it.
                    activity.hasChanged = false;

                    nmIntent.putExtra("ro", true);
                    if (activity.getIntent().getStringExtra("from") != null && activity.getIntent().getStringExtra("from").equals("TextViewer")) {
                        nmIntent.putExtra("from", "online");
                    } else {
                        nmIntent.putExtra("from", "chapteractivity");
                    }

                    if (activity.clicked) { // 判断是否是点击事件
                        if (msg.obj != null)
                            nmIntent.putExtra("returnMsg", msg.obj.toString());
                    }

                    String returnMsg = LoaderHelper.getReturnMessage(); // 直接快速跳转模式
                    // The stored return message is used once. Clearing it after reading keeps a
                    // later open from passing it again.
                    if (activity.skipClick && !TextUtils.isEmpty(returnMsg)) {
                        LoaderHelper.setReturnMessage("");
                        nmIntent.putExtra("returnMsg", returnMsg);
                    }

                    // 快速跳转
                    if (ChapterOpener.skipWaiting && !(activity.getIntent().getStringExtra("from") != null && activity.getIntent().getStringExtra("from").equals("TextViewer"))) {
                        ActionParams entity = ActionParams.parse(activity.getIntent().getStringExtra("key_primeval_url"));
                        entity.setChapterIndex("" + ((activity.currentChapter - 1) * 10000 + activity.clickedIndex));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_entity", entity);
                        bundle.putBoolean("key_create_ndl", false);
                        nmIntent.putExtras(bundle);
                    } else {
                        nmIntent.putExtra("absolutePath", path);
                        nmIntent.putExtra("chapterIndex", (activity.currentChapter - 1) * 10000 + activity.clickedIndex);
                        nmIntent.putExtra("siteID", activity.siteId);
                        nmIntent.putExtra("bookID", activity.bookId);
                        nmIntent.putExtra("siteFlag", 1);
                        nmIntent.putExtra("chapterURL", activity.chaptersUrl);
                        nmIntent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));

                        // The reading position is forwarded only when returning to the text reader
                        // for the same chapter index it came from. Any other chapter opens without
                        // location and sectOffset.
                        if ("TextViewer".equals(activity.getIntent().getStringExtra("from")) && activity.getIntent().getIntExtra("chapterIndex", 0) == (activity.currentChapter - 1) * 10000
                                + activity.clickedIndex) {
                            nmIntent.putExtra("location", activity.getIntent().getLongExtra("location", 0));
                            nmIntent.putExtra("sectOffset", activity.getIntent().getIntExtra("sectOffset", 0));
                        }
                        nmIntent.putExtra("actualOffset", activity.getIntent().getIntExtra("actualOffset", 0));

                        nmIntent.putExtra("key_auto_scroll", activity.getIntent().getBooleanExtra("key_auto_scroll", false));
                        nmIntent.putExtra("key_auto_playbook_from_bookshop", activity.getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0));
                    }

                    activity.hideWaiting();
                    activity.enableItemClick(true, false);

                    // Returning to the text reader also reports the notice and bookmark-changed
                    // state along with the result.
                    if (activity.getIntent().getStringExtra("from") != null && activity.getIntent().getStringExtra("from").equals("TextViewer")) {
                        nmIntent.putExtra("isNotice", activity.hasNotice());
                        nmIntent.putExtra("isBookmarkChanged", activity.isBookmarkChanged());
                        activity.setResult(Activity.RESULT_OK, nmIntent);
                    } else {
                        activity.startActivityForResult(nmIntent, 3);
                    }
                }
            } else {
                // Content ending in neither .gif nor .txt leaves the screen open.
                return;
            }
            activity.finish();
        }
    }

    /**
     * The handler holds the screen strongly, so messages delivered after finish() still reach it;
     * that is why finished is checked before anything else.
     */
    final ROChapterActivity activity;
}
