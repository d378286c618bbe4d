package com.qd.smreader.common;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;

import java.io.File;

/**
 * Cancels the download the dialog asks about: the promoted app's transfer and, when named, the
 * task of the download service and its file; then closes the screen.
 */
final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final DownloadAppDialogActivity activity;

    ConfirmDownloadListener(DownloadAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushAppDownloadService.cancelDownload(activity.resourceId);
        if (activity.downloadController != null && !TextUtils.isEmpty(activity.idStr)) {
            try {
                activity.downloadController.cancelTask(activity.resourceType, activity.idStr);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        if (!TextUtils.isEmpty(activity.filePath)) {
            new File(activity.filePath).delete();
        }
        dialog.dismiss();
        activity.finish();
    }
}
