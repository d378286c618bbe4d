package com.qd.smreader.common;

/**
 * Told about the reader's note layer; the reader hands its own in.
 */
public interface NoteDialogCallback {
}
