package com.qd.smreader.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Builds a CustomDialog in the style of AlertDialog.Builder.
 */
public class CustomDialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence detail;
    private View view;
    private CharSequence positiveText, negativeText, neutralText;
    private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean compact;
    private boolean noTitle;
    private String imageUrl;
    private View.OnClickListener closeListener;
    private CharSequence[] choiceItems;
    private int checkedItem = -1;
    private DialogInterface.OnClickListener choiceListener;
    private boolean plainItems;

    public CustomDialogBuilder(Context context) {
        this.context = context;
    }

    public CustomDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CustomDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    public CustomDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CustomDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    /** More text shown under the message (error details, for example). */
    public CustomDialogBuilder setDetail(CharSequence detail) {
        this.detail = detail;
        return this;
    }

    public CustomDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public CustomDialogBuilder setContentView(View view) {
        return setView(view);
    }

    /** A narrower dialog, for short texts. */
    public CustomDialogBuilder setCompactStyle() {
        compact = true;
        return this;
    }

    public CustomDialogBuilder setNoTitle() {
        noTitle = true;
        return this;
    }

    /** An image (by url) above the content. */
    public CustomDialogBuilder setImage(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /** Shows a close button in the title bar. */
    public CustomDialogBuilder setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * A list of choices (a string array resource) with one checked; a tap tells the listener the
     * index.
     */
    public CustomDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
            DialogInterface.OnClickListener listener) {
        this.choiceItems = context.getResources().getTextArray(itemsId);
        this.checkedItem = checkedItem;
        this.choiceListener = listener;
        return this;
    }

    /** A plain list of items; a tap tells the listener the index and closes the dialog. */
    public CustomDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.choiceItems = items;
        this.checkedItem = -1;
        this.choiceListener = listener;
        this.plainItems = true;
        return this;
    }

    /** Forgets everything set so far. */
    public CustomDialogBuilder reset() {
        title = null;
        message = null;
        detail = null;
        view = null;
        positiveText = negativeText = neutralText = null;
        positiveListener = negativeListener = neutralListener = null;
        cancelable = true;
        cancelListener = null;
        keyListener = null;
        dismissListener = null;
        compact = false;
        noTitle = false;
        imageUrl = null;
        closeListener = null;
        choiceItems = null;
        checkedItem = -1;
        choiceListener = null;
        plainItems = false;
        return this;
    }

    public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public CustomDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    public CustomDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(context.getText(textId), listener);
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public CustomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    public CustomDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public CustomDialog create() {
        final CustomDialog dialog = new CustomDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (noTitle) {
            dialog.setNoTitle();
        }
        dialog.setCompact(compact);
        if (imageUrl != null) {
            dialog.setImage(imageUrl);
        }
        if (closeListener != null) {
            dialog.setCloseListener(closeListener);
        }
        if (choiceItems != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<CharSequence>(context, plainItems
                    ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_single_choice, choiceItems));
            list.setChoiceMode(plainItems ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_SINGLE);
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
            }
            final DialogInterface.OnClickListener listener = choiceListener;
            final boolean dismissOnClick = plainItems;
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (listener != null) {
                        listener.onClick(dialog, position);
                    }
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCustomView(list);
        }
        if (message != null || detail != null) {
            dialog.setMessage(detail == null ? message
                    : message == null ? detail : TextUtils.concat(message, "\n\n", detail));
        }
        if (view != null) {
            dialog.setCustomView(view);
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        }
        if (title == null && message == null && detail == null && view == null && choiceItems == null && imageUrl == null
                && positiveText == null && negativeText == null && neutralText == null) {
            dialog.setMessage("");
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnKeyListener(keyListener);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    public CustomDialog show() {
        CustomDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /** Creates the dialog and shows it. */
    public CustomDialog build() {
        return show();
    }
}
