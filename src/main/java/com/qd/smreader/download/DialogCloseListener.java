/*
 * Click handler that finishes the download dialog activity it was built with, whichever view was
 * clicked.
 */
package com.qd.smreader.download;

import android.view.View;

final class DialogCloseListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    DialogCloseListener(DownloadDialogActivity downloaddialogactivity)
    {
        activity = downloaddialogactivity;
    }

    final DownloadDialogActivity activity;
}
