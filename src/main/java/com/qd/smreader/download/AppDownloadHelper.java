package com.qd.smreader.download;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.DownloadNdAction;

/**
 * Starts the download an ndaction describes (an app a push offers).
 */
public final class AppDownloadHelper {

    private AppDownloadHelper() {
    }

    /**
     * Builds the download from the action; showPanel opens the download panel, otherwise the
     * download runs in the service (in the background when background is set).
     */
    public static void startDownload(Activity activity, ActionParams params, boolean showPanel, boolean background) {
        if (params == null) {
            return;
        }
        DownloadData data = DownloadNdAction.prepare(params);
        if (showPanel && !background && activity != null) {
            Intent intent = new Intent(activity, DownloadPanel.class);
            intent.putExtra(DownloadPanel.EXTRA_DATA, data);
            activity.startActivity(intent);
        } else {
            DownloadManager.addDownload(activity, data);
        }
    }
}
