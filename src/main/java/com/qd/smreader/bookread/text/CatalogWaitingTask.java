package com.qd.smreader.bookread.text;

import com.qd.smreader.payment.PaidChapterRepo;
import com.qd.smreader.zone.ParamUtil;
import com.qd.smreaderlib.util.Logger;

/**
 * Loads the paid chapter list of an online book behind the waiting indicator, then opens the
 * chapter list.
 */
final class CatalogWaitingTask implements Runnable {
    private final TextViewerActivity activity;

    CatalogWaitingTask(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PaidChapterRepo.load(activity.bookId,
                    ParamUtil.parse(activity.getIntent().getStringExtra("key_primeval_url")), false);
        } catch (Exception e) {
            Logger.error(e);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideWaiting();
                activity.startChapterActivity();
            }
        });
    }
}
