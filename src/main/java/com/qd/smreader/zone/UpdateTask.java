package com.qd.smreader.zone;

import java.util.TimerTask;

/**
 * Runs the scheduled ad-pack update check.
 */
final class UpdateTask extends TimerTask {
    @Override
    public void run() {
        AdManager.updateAds();
    }
}
