/*
 * Progress dialog that inflates one of two layouts into the custom view of its CustomDialog base
 * and drives a ProgressBar. Setters called before onCreate have no bar yet, so they keep their
 * values in fields, and onCreate replays each stored value onto the bar once it exists. In the
 * count-and-percent layout, each change asks a ProgressUpdateHandler to redraw the number and
 * percent text from the bar's current values. onStart and onStop track whether the dialog is on
 * screen.
 */
package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;

import java.text.NumberFormat;

public final class CustomProgressDialog extends CustomDialog {

    // 进度计算方法 format
    String progressFormat;

    // 进度计算方法(百分比)
    NumberFormat percentFormat;

    // 进度条
    ProgressBar progressBar;
    // 进度条样式
    private int style = 1;

    /**
     * Message view of the plain layout; in the count-and-percent layout it stays null and
     * setMessage goes to the base dialog instead.
     */
    private TextView messageView;
    // 消息text
    private CharSequence message;
    // 是否为不确定模式
    private boolean indeterminate;
    // 当前进度
    private int progress;
    // 第二进度
    private int secondaryProgress;
    // 进度增加量
    private int progressIncrement;
    // 第二进度增加量
    private int secondaryIncrement;
    // 最大量
    private int maxProgress;
    // 画面是否渲染
    private boolean started;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    TextView percentView;
    TextView progressNumberView;
    /**
     * Created only in onCreate's style-1 branch, and updateProgressView sends to it only in that
     * style, so it is not used while null.
     */
    private Handler handler;

    public CustomProgressDialog(Context context) {
        // The byte argument only selects the private constructor, which applies the
        // nd_alert_dialog style.
        this(context, (byte) 0);
    }

    private CustomProgressDialog(Context context, byte dummy) {
        super(context, R.style.nd_alert_dialog);
    }
    
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Style 1 uses the count-and-percent layout: %d/%d shows, for example, 3/10, and the
        // percent format drops fractions, so 0.456 reads as 46%.
        if (this.style == 1) {
            handler = new ProgressUpdateHandler(this);
            view = layoutInflater.inflate(R.layout.adg_alert_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressFormat = "%d/%d";
            percentView = (TextView) view.findViewById(R.id.progress_percent);
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
            setCustomView(view);
        } else {
            view = layoutInflater.inflate(R.layout.adg_progress_dialog, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setCustomView(view);
        }


        // Each block below replays a value stored before the bar existed; values of zero or less
        // and null drawables are skipped, which leaves the layout's defaults.
        if (maxProgress > 0) {
            int max = maxProgress;
            if (progressBar != null) {
                progressBar.setMax(max);
                updateProgressView();
            } else {
                maxProgress = max;
            }
        }

        if (progress > 0) {
            int value = progress;
            if (started) {
                progressBar.setProgress(value);
                updateProgressView();
            } else {
                progress = value;
            }
        }

        if (secondaryProgress > 0) {
            int secondary = secondaryProgress;
            if (progressBar != null) {
                progressBar.setSecondaryProgress(secondary);
                updateProgressView();
            } else {
                secondaryProgress = secondary;
            }
        }

        if (progressIncrement > 0) {
            int increment = progressIncrement;
            if (progressBar != null) {
                progressBar.incrementProgressBy(increment);
                updateProgressView();
            } else {
                progressIncrement = increment + progressIncrement;
            }
        }

        if (secondaryIncrement > 0) {
            int increment = secondaryIncrement;
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(increment);
                updateProgressView();
            } else {
                secondaryIncrement = increment + secondaryIncrement;
            }
        }

        if (progressDrawable != null) {
            Drawable drawable = progressDrawable;
            if (progressBar != null) {
                progressBar.setProgressDrawable(drawable);
            } else {
                progressDrawable = drawable;
            }
        }

        if (indeterminateDrawable != null) {
            Drawable drawable = indeterminateDrawable;
            if (progressBar != null) {
                progressBar.setIndeterminateDrawable(drawable);
            } else {
                indeterminateDrawable = drawable;
            }
        }

        // This runs after the bar has been found, so setMessage now writes to a view rather than
        // back into the field.
        if (message != null) {
            setMessage(message);
        }

        setIndeterminateMode(indeterminate);
        // A final refresh, so the count and percent text shows even when no value above was
        // replayed.
        updateProgressView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // started marks the dialog as showing; onCreate checks it before applying a stored
        // progress.
        started = true;
    }

    @Override
    protected final void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Before onCreate there is no bar, so the flag is stored and applied there.
     */
    public final void setIndeterminateMode(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public final void setMessage(CharSequence message) {
        // A null bar means onCreate has not run yet, so the text is stored for it to replay.
        if (progressBar != null) {
            if (style == 1) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }
    
    /**
     * This only posts message 0, and the handler reads the bar when it handles the message, so the
     * text updates after this call returns.
     */
    private void updateProgressView() {
        if (this.style == 1) {
            handler.sendEmptyMessage(0);
        }
    }
}
