package com.qd.smreader.bookread.text;

/**
 * Once the end jump bar has slid away the text is put back in place, as after the head jump bar.
 */
final class EndJumpHideListener extends HeadJumpHideListener {
    EndJumpHideListener(TextViewerActivity activity) {
        super(activity);
    }
}
