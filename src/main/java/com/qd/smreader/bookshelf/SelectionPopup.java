package com.qd.smreader.bookshelf;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup over the shelf in edit mode. It shows and hides at once, so touches never wait for it.
 */
final class SelectionPopup extends PopupWindow {

    SelectionPopup(Context context) {
        super(context);
    }

    boolean isAnimating() {
        return false;
    }
}
