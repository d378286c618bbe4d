package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the folder's name starts renaming it: the field takes the focus and the keyboard
 * opens; the name is kept when the keyboard closes.
 */
final class NameEditClickListener implements View.OnClickListener {

    final BookshelfFolderBrowserView browserView;

    NameEditClickListener(BookshelfFolderBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onClick(View view) {
        browserView.nameEdit.setCursorVisible(true);
        browserView.nameEdit.requestFocus();
        browserView.nameEdit.setSelection(browserView.nameEdit.getText().length());
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(browserView.nameEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
