package com.qd.smreader.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qd.smreader.R;

/**
 * The "please wait" box: a spinner with a message over the screen.
 */
public class WaitingDialog {
    private final Context context;
    private Dialog dialog;
    private TextView messageView;
    private int messageRes = R.string.waiting_message;
    private boolean cancelable = true;
    private boolean mustClose;
    private boolean mustShow;

    public WaitingDialog(Context context) {
        this.context = context;
    }

    private void build() {
        if (dialog != null) {
            return;
        }
        dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dipToPx(context, 16f);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        dialog.setContentView(layout);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mustClose) {
                    d.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public WaitingDialog setMessage(int resId) {
        messageRes = resId;
        return this;
    }

    public WaitingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public WaitingDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Back closes the box even when it is not cancelable. */
    public WaitingDialog setMustClose(boolean mustClose) {
        this.mustClose = mustClose;
        return this;
    }

    /** While set, dismiss() leaves the box up. */
    public void setMustShow(boolean mustShow) {
        this.mustShow = mustShow;
    }

    /** Shows the box with the string resId, or with the last message when resId names no string. */
    public void show(int resId) {
        build();
        CharSequence text;
        try {
            text = context.getText(resId != 0 ? resId : messageRes);
        } catch (Exception e) {
            text = context.getText(messageRes);
        }
        messageView.setText(text);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                // the screen is gone
            }
        }
    }

    /** Shows the box with its message and how far the work got, in percent. */
    public void setProgress(int progress) {
        show(0);
        messageView.setText(context.getString(messageRes) + " " + progress + "%");
    }

    public void showWaiting(int resId) {
        show(resId);
    }

    /** Shows the box while the work runs off the main thread, and hides it after. */
    public void show(final Runnable work) {
        show(0);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (work != null) {
                        work.run();
                    }
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isWaitingShown() {
        return isShowing();
    }

    public void dismiss() {
        if (isShowing() && !mustShow) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the screen is gone
            }
        }
    }

    public void hideWaiting() {
        dismiss();
    }
}
