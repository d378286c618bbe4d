package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.setting.SettingManager;

/**
 * Builds the pages around the reading position after the page list was emptied: in scroll mode
 * the page at the position, two after it and two before; in page mode slot 2 and its
 * neighbours. The footer's percent is then taken from them.
 */
final class RefreshThread extends Thread {
    private final TextDraw draw;

    RefreshThread(TextDraw draw) {
        this.draw = draw;
    }

    @Override
    public void run() {
        if (draw.updatingPages) {
            return;
        }
        draw.updatingPages = true;
        try {
            if (SettingManager.getInstance().getReadMode() == 0) {
                if (draw.appendNextPage() != null) {
                    draw.appendNextPage();
                    draw.appendNextPage();
                    draw.prependPrevPage();
                    draw.prependPrevPage();
                }
            } else {
                TextDraw.loadNextPageOf(draw, 1);
                if (draw.pages.get(2) != null) {
                    TextDraw.loadNextPageOf(draw, 2);
                    TextDraw.loadNextPageOf(draw, 3);
                    TextDraw.loadPrevPageOf(draw, 2);
                    TextDraw.loadPrevPageOf(draw, 1);
                }
            }
        } finally {
            draw.updatingPages = false;
            draw.pageLoading = true;
        }
        // the footer shows the position of the pages just built, from their first frame on
        HeaderFooterPainter.getInstance().setPercent(draw.getReadProgress());
        draw.postInvalidate();
    }
}
