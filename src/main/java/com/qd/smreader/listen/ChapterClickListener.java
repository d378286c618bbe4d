package com.qd.smreader.listen;

import android.view.View;

import com.qd.smreader.R;

/**
 * The listen panel's previous/next chapter buttons: reading stops here and goes on in the chapter
 * asked for.
 */
final class ChapterClickListener implements View.OnClickListener {
    final ReaderListenController controller;

    ChapterClickListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        boolean next = v.getId() == R.id.nextChapter;
        controller.stopReading(false, false);
        controller.hidePanel();
        controller.panel.onChapterClick(next);
    }
}
