/*
 * Handles two message codes on the looper of the thread that created it, since the no-argument
 * Handler constructor binds to that thread. Code 1 starts a ShareBookThread that holds this
 * handler. Code 2 builds a plain-text send intent with the app name as subject and the activity's
 * currentPath as text, and starts it. Any other code does nothing here before the base handler is
 * called.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

final class ActionMessageHandler extends Handler {
    final TextViewerActivity activity;

    ActionMessageHandler(TextViewerActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new ShareBookThread(this).start();
                break;
            case 2:
                Intent intent = new Intent("android.intent.action.SEND");
                
                // Targets the first of the two packages found installed. If neither is installed,
                // the intent has no package and the system chooses the receiver.
                if (DisplayUtil.isAppInstalled(activity, "com.sina.weibo")) {
                    intent.setPackage("com.sina.weibo");
                }
                else if(DisplayUtil.isAppInstalled(activity, "com.sina.mfweibo")) {
                    intent.setPackage("com.sina.mfweibo");
                }
                
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", activity.currentPath);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        
        super.handleMessage(msg);
    }
}
