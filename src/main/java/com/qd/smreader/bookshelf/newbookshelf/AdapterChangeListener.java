/*
 * Reloads the bookshelf adapter when triggered, through NewBookshelfAdapter's
 * notifyDataSetChanged, which rereads the current folder.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.common.view.ActionListener;

final class AdapterChangeListener implements ActionListener {
    final NewBookshelfAdapter adapter;

    AdapterChangeListener(NewBookshelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTriggered() {
        adapter.notifyDataSetChanged();
    }
}
