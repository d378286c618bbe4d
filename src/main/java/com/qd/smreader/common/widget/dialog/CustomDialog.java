package com.qd.smreader.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.qd.smreader.R;
import com.qd.smreader.util.viewconfig.AlertDialogViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;

/**
 * The app's dialog. Given a title, message, custom view or buttons it shows them in the alert
 * layout; subclasses that set their own content view use it as a plain themed dialog.
 */
public class CustomDialog extends Dialog {
    private static final float WIDTH = 0.85f, COMPACT_WIDTH = 0.75f;
    private final AlertController alert;
    private boolean alertContent;
    private boolean compact;

    public CustomDialog(Context context) {
        this(context, R.style.nd_alert_dialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        alert = new AlertController(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alertContent) {
            alert.installContent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (alertContent && getWindow() != null) {
            SkinManager.getInstance().applySkin(AlertDialogViewConfig.class, getWindow().getDecorView());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        alertContent = true;
        alert.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        alertContent = true;
        alert.setMessage(message);
    }

    /** A view shown between the message and the buttons; set it before the dialog is shown. */
    public void setCustomView(View view) {
        alertContent = true;
        alert.setView(view);
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        alertContent = true;
        alert.setButton(which, text, listener);
    }

    public Button getButton(int which) {
        return alert.getButton(which);
    }

    public void setBodyView(View view) {
        setCustomView(view);
    }

    public void setView(View view) {
        setCustomView(view);
    }

    void setImage(String imageUrl) {
        alertContent = true;
        alert.setImage(imageUrl);
    }

    void setCloseListener(View.OnClickListener listener) {
        alertContent = true;
        alert.setCloseListener(listener);
    }

    void setNoTitle() {
        alert.setNoTitle();
    }

    void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Gives the window its dialog width (a share of the narrower screen side) and centres it.
     */
    public void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (side * (compact ? COMPACT_WIDTH : WIDTH));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void applyStyle() {
        initWindow();
    }

    public void applyExtraStyle() {
        initWindow();
    }

    public void prepare() {
        initWindow();
    }

    /** Lays the window out again after its content changed size. */
    public void refreshSize() {
        initWindow();
        if (getWindow() != null) {
            getWindow().getDecorView().requestLayout();
        }
    }

    public void hideDialog() {
        hide();
    }
}
