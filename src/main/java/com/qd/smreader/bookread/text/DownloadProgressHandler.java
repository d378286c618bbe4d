/*
 * Redraws the download-progress section of the popup menu on a given looper from the progress and
 * file size fixed at construction; the message's content is not read. Nothing changes unless the
 * menu is showing. A negative progress hides the section. Otherwise progress is shown capped at
 * 100, and the size hint appears only when auto download is on, progress has reached 100 and the
 * size is at least 1 KB. Any exception in the view updates is logged and swallowed.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreaderlib.util.Logger;

final class DownloadProgressHandler extends Handler {
    private final int progress;
    private final long fileSize;
    final TextViewerActivity activity;
    
    DownloadProgressHandler(TextViewerActivity activity, Looper l, int progress, long fileSize) {
        super(l);
        this.activity = activity;
        this.progress = progress;
        this.fileSize = fileSize;
    }
    
    public final void handleMessage(Message msg) {
        try {
            if (activity.popMenu.isShowing()) {
                // A negative value hides the whole section and stops there.
                if(progress < 0) {
                    activity.popMenu.findViewById(R.id.down_progress_layout).setVisibility(View.GONE);
                    return;
                }
                
                // Values at or above 100 switch the first hint to its other text and are shown as
                // 100, so 130 shows 100 on the bar and in the percent text.
                activity.popMenu.findViewById(R.id.down_progress_layout).setVisibility(View.VISIBLE);
                ((TextView)activity.popMenu.findViewById(R.id.down_progress_hint1)).setText(activity.getString(progress >= 100 ? R.string.read_download_progress_hint1 : R.string.read_download_progress_hint0));
                ((TextView)activity.popMenu.findViewById(R.id.down_progress_hint4)).setText(activity.getString(R.string.batch_download_progress, new StringBuilder(String.valueOf(progress >= 100 ? 100 : progress)).toString()));
                ((ProgressBar)activity.popMenu.findViewById(R.id.down_progress)).setProgress(progress >= 100 ? 100 : progress);
                
                if (DownloadManager.isAutoDownloadEnabled()) {
                    // Whole kilobytes first, then whole megabytes above 1024 KB. 5,000,000 bytes
                    // gives 4882 KB and " 4M"; 600,000 bytes gives " 585KB"; exactly 1024 KB stays
                    // "1024KB"; under 1024 bytes gives 0 and an empty string, so no size hint.
                    long l = fileSize / 1024L;
                    String s = "";
                    
                    if(l > 1024L) {
                        s = " " + (l / 1024L) + "M";
                    }
                    else if(l > 0L) {
                        s = " " + l + "KB";
                    }
                    
                    if (!TextUtils.isEmpty(s) && progress >= 100) {
                        activity.popMenu.findViewById(R.id.down_progress_hint2).setVisibility(View.VISIBLE);
                        TextView textview = (TextView)activity.popMenu.findViewById(R.id.down_progress_hint3);
                        textview.setText(activity.getString(R.string.read_download_progress_hint3, s));
                        activity.popMenu.findViewById(R.id.down_progress_hint3).setVisibility(View.VISIBLE);
                    }
                    else {
                        // hint2 is removed from the layout, but hint3 is only made invisible and
                        // keeps its space.
                        activity.popMenu.findViewById(R.id.down_progress_hint2).setVisibility(View.GONE);
                        activity.popMenu.findViewById(R.id.down_progress_hint3).setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    activity.popMenu.findViewById(R.id.down_progress_hint2).setVisibility(View.GONE);
                    activity.popMenu.findViewById(R.id.down_progress_hint3).setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Exception e) {
            // A missing view or a wrong cast ends up here and is only logged, so the looper thread
            // keeps running.
            Logger.error(e);
        }
    }
}
