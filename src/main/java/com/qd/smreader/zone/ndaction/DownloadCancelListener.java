/*
 * Dialog button handler that cancels the dialog first and then cancels the DownloadData given at
 * construction. The button index is ignored.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;

import com.qd.smreader.download.DownloadData;

final class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {

    private final DownloadData data;
    final DownloadNdAction downloadAction;

    DownloadCancelListener(DownloadNdAction downloadndaction, DownloadData downloaddata)
    {
        super();
        downloadAction = downloadndaction;
        data = downloaddata;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        data.cancel();
    }
}
