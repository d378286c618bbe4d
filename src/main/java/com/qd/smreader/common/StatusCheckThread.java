package com.qd.smreader.common;

import com.qd.smreader.BaseActivity;

/**
 * Watches the app while the status service runs: once no screen of the app has been started for a
 * while, the service stops itself.
 */
final class StatusCheckThread extends Thread {
    private static final long INTERVAL = 5000L;
    private final AppStatusService service;

    StatusCheckThread(AppStatusService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            try {
                sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            if (BaseActivity.sessionDepth <= 0 && ActivityStack.isEmpty()) {
                service.running = false;
                service.stopSelf();
            }
        }
    }
}
