package com.qd.smreader.common.widget.dialog;

/**
 * Receives the SimpleDialog's cancel, confirm and close button clicks.
 */
public interface SimpleDialogCallback {
    void onCancel();

    void onConfirm();

    void onClose();
}
