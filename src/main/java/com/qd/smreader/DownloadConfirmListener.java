package com.qd.smreader;

import android.content.DialogInterface;
import android.content.Intent;

import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.download.DownloadData;

/**
 * Opens the downloaded book in the reader.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    private final DownloadData data;

    DownloadConfirmListener(BaseActivity activity, DownloadData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, TextViewerActivity.class);
        intent.putExtra("absolutePath", data.getPath());
        activity.startActivity(intent);
    }
}
