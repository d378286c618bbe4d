package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TimeBatteryListener;

/**
 * Shows the time and battery broadcasts in the reader's status line and page header.
 */
final class SystemEventHandler implements TimeBatteryListener {
    private final TextViewerActivity activity;

    SystemEventHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeTick() {
        if (activity.bannerView != null) {
            activity.bannerView.invalidate();
        }
        if (activity.textDraw != null) {
            activity.textDraw.invalidate();
        }
    }

    @Override
    public void onBatteryChanged(float ratio) {
        HeaderFooterPainter.getInstance().setScale(ratio);
        if (activity.bannerView != null) {
            activity.bannerView.setBattery(ratio);
        }
    }
}
