/*
 * Click listener for the progress area of a downloading chapter row. A click calls the adapter's
 * ActionHandler through onAction with no arguments.
 */
package com.qd.smreader.zone.novelzone;

import android.view.View;

final class ChapterItemClickListener implements View.OnClickListener {

    private final ROChapterItem item;
    private final ActionHandler listener;
    private final ChapterInfo chapter;
    final ChapterListAdapter adapter;

    ChapterItemClickListener(ChapterListAdapter adapter, ActionHandler listener, ROChapterItem item, ChapterInfo chapter) {
        this.adapter = adapter;
        this.listener = listener;
        this.item = item;
        this.chapter = chapter;
    }

    @Override
    public final void onClick(View v) {
        chapter.getChapterKey();
        listener.onAction();
    }
}
