/*
 * Runs on the opener's Looper and carries out the last step of a chapter open: hiding the waiting
 * dialog, showing a download-failure toast, starting the reader, or returning the reader Intent as
 * the activity result. Every visible effect is skipped when ChapterOpener.skipWaiting is true.
 * After any message it sets the opener's handledFlag, which ends the polling in
 * ChapterOpener.waitForHandled.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.novelzone.ROChapterActivity;

final class ReadMessageHandler extends Handler
{
    final ChapterOpener owner;
    ReadMessageHandler(ChapterOpener opener)
    {
        owner = opener;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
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
        case 1:

            // Like every other visible effect here, the toast appears only when skipWaiting is
            // false.
            if (!ChapterOpener.skipWaiting)
            {
                ToastUtil.show(R.string.toast_msg_download_index_fail);
            }

            break;
        case 2:
        {
            if (msg.obj != null && msg.obj instanceof Intent)
            {
                Intent intent = (Intent) msg.obj;
                // The extra is added even with skipWaiting. msg.obj is the same object as
                // owner.intent for every shown sender, so getIntent sees the extra as well.
                // getAction() must not return null when autoScroll is on.
                if (owner.autoScroll && owner.chapterItem.getAction().equals("listenonline"))
                {
                    intent.putExtra("key_auto_playbook_from_bookshop", 1);
                }
                if (!ChapterOpener.skipWaiting)
                {
                    owner.activity.startActivity(intent);
                    // After the new reader starts, a current reader or ROChapterActivity is
                    // finished, so the new screen replaces it rather than stacking on top.
                    if (owner.activity instanceof TextViewerActivity || owner.activity instanceof ROChapterActivity)
                    {
                        owner.activity.finish();
                    }
                }
            }
        }
            break;
        case 3:
        {
            if (msg.obj != null && msg.obj instanceof Intent)
            {
                Intent intent = (Intent) msg.obj;
                if (owner.autoScroll && owner.chapterItem.getAction().equals("listenonline"))
                {
                    intent.putExtra("key_auto_playbook_from_bookshop", 1);
                }
                if (!ChapterOpener.skipWaiting)
                {
                    // The Intent is handed back with RESULT_OK to the activity that started this
                    // one for a result.
                    owner.activity.setResult(Activity.RESULT_OK, intent);
                    owner.activity.finish();
                }
            }

        }
            break;
        default:
            super.handleMessage(msg);
            break;
        }
        
        // Set after every message, known or not, so any message releases a waiting openChapter.
        owner.handledFlag = true;
    }
}
