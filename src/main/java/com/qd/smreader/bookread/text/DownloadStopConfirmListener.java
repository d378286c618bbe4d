package com.qd.smreader.bookread.text;

import android.content.DialogInterface;
import com.qd.smreader.zone.loder.LoaderHelper;

/**
 * Stops the running chapter download.
 */
final class DownloadStopConfirmListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;

    DownloadStopConfirmListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoaderHelper.cancel(true, true);
        activity.refreshMenuState();
    }
}
