/*
 * Handles the editor action of a shelf page's search box: on action 0 or IME_ACTION_DONE (6) it
 * hides the keyboard and moves focus away, through the old shelf when one is set, else through the
 * adapter's activity.
 */
package com.qd.smreader.bookshelf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qd.smreader.util.DisplayUtil;

final class SearchEditorActionListener implements
        android.widget.TextView.OnEditorActionListener {
    final ShelfPagerAdapter adapter;
    /** The old shelf, for its list's search box; then adapter is null. */
    final BookShelfActivity shelf;

    /**
     * When built from a pager adapter, shelf is copied from it, so for the old shelf's adapter the
     * shelf branch wins.
     */
    SearchEditorActionListener(ShelfPagerAdapter shelfpageradapter) {
        adapter = shelfpageradapter;
        shelf = shelfpageradapter.shelf;
    }

    SearchEditorActionListener(BookShelfActivity shelf) {
        adapter = null;
        this.shelf = shelf;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i,
            KeyEvent keyevent) {
        if (i == 0 || i == 6) {
            DisplayUtil.hideSoftInput(textview);
            if (shelf != null) {
                shelf.requestHideFocus();
            } else {
                adapter.activity.focusHideButton();
            }
        }
        // Every action, matched or not, is reported as consumed.
        return true;
    }
}
