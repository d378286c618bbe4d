package com.qd.smreader.bookread.text;

import com.qd.smreader.common.NoteDialogCallback;

/**
 * The reader's hook into its note layer.
 */
final class NoteDialogCallbackImpl implements NoteDialogCallback {
    private final TextViewerActivity activity;

    NoteDialogCallbackImpl(TextViewerActivity activity) {
        this.activity = activity;
    }
}
