package com.qd.smreader.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qd.smreader.util.WaitingDialog;

/**
 * One "please wait" box for the whole app, for work that is not tied to a screen's own box.
 * dismiss() may be called from any thread.
 */
public final class Wait {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static WaitingDialog dialog;

    private Wait() {
    }

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                hide();
                if (!activity.isFinishing()) {
                    dialog = new WaitingDialog(activity);
                    dialog.show(0);
                }
            }
        });
    }

    public static void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    private static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
