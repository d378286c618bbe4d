/*
 * Click handler that starts a download of the dialog activity's downloadUrl, passing the URL and a
 * name taken from it as the software_url and software_name action parameters. It then records
 * stats event 61 when needsUpdate is set and finishes the activity, whether or not the download
 * starts.
 */
package com.qd.smreader.common;

import android.view.View;

import com.qd.smreader.common.stats.ReaderActionStats;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.zone.ndaction.ActionParams;

final class SoftwareDownloadClickListener implements View.OnClickListener {
    final ReZineDialogActivity activity;

    SoftwareDownloadClickListener(ReZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActionParams actionParams = new ActionParams(null);
        actionParams.putParam("software_name", AssetCopier.getNameFromUrl(this.activity.downloadUrl, ""));
        actionParams.putParam("software_url", this.activity.downloadUrl);
        DownloadManager.start(this.activity, actionParams, true);
        if (this.activity.needsUpdate) {
            ReaderActionStats.record(61);
        }
        this.activity.finish();
    }
}
