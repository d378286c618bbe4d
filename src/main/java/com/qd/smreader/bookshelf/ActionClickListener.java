package com.qd.smreader.bookshelf;

import android.view.View;
import android.widget.EditText;

import com.qd.smreader.R;

/**
 * The search button of a shelf page: searches the shelf for the text of the page's search box.
 */
final class ActionClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    ActionClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View panel = (View) v.getParent();
        EditText searchEdit = panel == null ? null : (EditText) panel.findViewById(R.id.search_text);
        if (searchEdit != null) {
            new SearchClickListener(activity, searchEdit).onClick(v);
        }
    }
}
