/*
 * Fluent dialog with an optional title, a message, cancel and confirm buttons and a close button.
 * Each button click goes only to a SimpleDialogCallback, and none of the listeners dismisses the
 * dialog. Views are looked up in onCreate, and the chained setters then change their text and
 * visibility.
 */
package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;

public final class SimpleDialog extends CustomDialog {

    private Context context;

    private View buttonGap;
    private View closeButton;
    private TextView cancelButton;
    private TextView confirmButton;
    SimpleDialogCallback callback;

    private SimpleDialog self;

    private TextView titleView;
    private View separatorLine;

    private TextView messageView;

    public SimpleDialog(Context context) {
        super(context, R.style.completeCustomizedDialog);

        this.context = context;
    }

    /**
     * Views are looked up here, so every setter below except setCallback must run after onCreate,
     * for example after show(); before that the view fields are null.
     */
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);
        this.titleView = (TextView) findViewById(R.id.dialog_simple_title);
        // The title stays hidden until setTitleText.
        this.titleView.setVisibility(View.GONE);
        this.separatorLine = findViewById(R.id.dialog_simple_seperation_line);
        this.buttonGap = findViewById(R.id.dialog_simple_button_gap);
        this.messageView = (TextView) findViewById(R.id.dialog_simple_message);
        this.cancelButton = (TextView) findViewById(R.id.dialog_simple_cancel);
        this.cancelButton.setOnClickListener(new SimpleCancelListener(this));
        this.confirmButton = (TextView) findViewById(R.id.dialog_simple_confirm);
        this.confirmButton.setOnClickListener(new SimpleConfirmListener(this));
        this.closeButton = findViewById(R.id.dialog_simple_close);
        this.closeButton.setOnClickListener(new SimpleCloseListener(this));
        setCanceledOnTouchOutside(false);

        this.self = this;
    }

    /**
     * Can be set before or after onCreate, since the listeners read callback at click time.
     */
    public final SimpleDialog setCallback(SimpleDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public final SimpleDialog setMessageText(String messageText) {
        // A null message leaves the current text in place; setTitleText has no such check.
        if (messageText != null) {
            this.messageView.setHtmlText(messageText);
        }
        return this;
    }

    public final SimpleDialog setTitleText(String titleText) {
        this.titleView.setHtmlText(titleText);
        // Setting any title reveals the title view that onCreate hid.
        this.titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public final SimpleDialog setSeparatorVisible(boolean visible) {
        this.separatorLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final SimpleDialog setCancelText(String cancelText) {
        this.cancelButton.setHtmlText(cancelText);
        return this;
    }

    public final SimpleDialog setConfirmText(String confirmText) {
        this.confirmButton.setHtmlText(confirmText);
        return this;
    }

    /**
     * Hiding either button also hides the gap between them, so the remaining button stands alone.
     */
    public final SimpleDialog hideCancelButton() {
        this.cancelButton.setVisibility(View.GONE);
        this.buttonGap.setVisibility(View.GONE);
        return this;
    }

    public final SimpleDialog hideConfirmButton() {
        this.confirmButton.setVisibility(View.GONE);
        this.buttonGap.setVisibility(View.GONE);
        return this;
    }

    /**
     * The close button's initial visibility comes from the layout; this only makes it visible.
     */
    public final SimpleDialog showCloseButton() {
        this.closeButton.setVisibility(View.VISIBLE);
        return this;
    }
}
