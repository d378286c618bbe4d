package com.qd.smreader.common.widget.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.common.view.ILinearLayout;

/**
 * Fills the alert layout of a CustomDialog: title, message or a custom view, and up to three
 * buttons whose clicks reach their listeners and then dismiss the dialog.
 */
final class AlertController {
    private static final int MSG_DISMISS = 1;
    final DialogInterface dialogInterface;
    final Handler handler;
    private final CustomDialog dialog;
    Button positiveButton, negativeButton, neutralButton;
    Message positiveMessage, negativeMessage, neutralMessage;
    private CharSequence positiveText, negativeText, neutralText;
    private CharSequence title;
    private CharSequence message;
    private View customView;
    private String imageUrl;
    private View.OnClickListener closeListener;
    private boolean noTitle;
    private boolean installed;
    private TextView titleView;
    private TextView messageView;

    AlertController(CustomDialog dialog) {
        this.dialog = dialog;
        this.dialogInterface = dialog;
        this.handler = new ButtonHandler(Looper.getMainLooper());
    }

    private final class ButtonHandler extends Handler {
        ButtonHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS) {
                ((DialogInterface) msg.obj).dismiss();
            } else if (msg.obj instanceof DialogInterface.OnClickListener) {
                // what holds the button: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialogInterface, msg.what);
            }
        }
    }

    void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            updateTitleVisibility();
        }
    }

    void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    void setView(View view) {
        this.customView = view;
        if (installed) {
            showCustomView();
        }
    }

    void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    void setNoTitle() {
        noTitle = true;
    }

    void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        Message msg = listener != null ? handler.obtainMessage(which, listener) : null;
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            positiveText = text;
            positiveMessage = msg;
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            negativeText = text;
            negativeMessage = msg;
            break;
        default:
            neutralText = text;
            neutralMessage = msg;
            break;
        }
    }

    Button getButton(int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            return positiveButton;
        case DialogInterface.BUTTON_NEGATIVE:
            return negativeButton;
        default:
            return neutralButton;
        }
    }

    void installContent() {
        dialog.setContentView(R.layout.custom_dialog);
        installed = true;
        titleView = (TextView) dialog.findViewById(R.id.alertTitle);
        messageView = (TextView) dialog.findViewById(R.id.message);
        setTitle(title);
        setMessage(message);
        showCustomView();
        ImageView imageView = (ImageView) dialog.findViewById(R.id.alertImage);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
        View closeView = dialog.findViewById(R.id.alertClose);
        if (closeListener != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(closeListener);
        }
        View.OnClickListener clickListener = new AlertButtonListener(this);
        positiveButton = setupButton(R.id.button1, positiveText, clickListener);
        negativeButton = setupButton(R.id.button2, negativeText, clickListener);
        neutralButton = setupButton(R.id.button3, neutralText, clickListener);
        ILinearLayout buttonPanel = (ILinearLayout) dialog.findViewById(R.id.buttonPanel);
        if (positiveText == null && negativeText == null && neutralText == null) {
            buttonPanel.setVisibility(View.GONE);
        } else {
            buttonPanel.getViewTreeObserver().addOnGlobalLayoutListener(new AlertLayoutListener(this, buttonPanel));
        }
    }

    private void showCustomView() {
        ViewGroup custom = (ViewGroup) dialog.findViewById(R.id.custom);
        custom.removeAllViews();
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            custom.setVisibility(View.VISIBLE);
        } else {
            custom.setVisibility(View.GONE);
        }
    }

    private void updateTitleVisibility() {
        int visibility = noTitle || TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
        titleView.setVisibility(visibility);
        View divider = dialog.findViewById(R.id.titleDivider);
        if (divider != null) {
            divider.setVisibility(visibility);
        }
    }

    private Button setupButton(int id, CharSequence text, View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(listener);
        }
        return button;
    }

    /**
     * Once the button bar is laid out: buttons whose text needs more than one line are stacked.
     * True when the bar has been measured, so the check can stop.
     */
    boolean fitButtons(ILinearLayout buttonPanel) {
        if (buttonPanel.getWidth() == 0) {
            return false;
        }
        for (Button button : new Button[] {positiveButton, negativeButton, neutralButton}) {
            if (button != null && button.getVisibility() == View.VISIBLE && button.getLineCount() > 1) {
                buttonPanel.setOrientation(LinearLayout.VERTICAL);
                break;
            }
        }
        return true;
    }
}
