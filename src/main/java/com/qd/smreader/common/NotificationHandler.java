/*
 * Runs on the given looper and turns download-service messages into toasts, notification updates
 * and the final install step. message.what picks the case: 0 and 4 toast the text in obj and drop
 * the progress entry, and 4 also cancels the notification; 3 redraws the progress notification; 2
 * fills the notification to 100%, cancels it, renames the finished file and installs it. arg1
 * carries the download id, used both as the progress-map key and as the notification id, so each
 * download's map entry and notification stay paired.
 */
package com.qd.smreader.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextToast;

import java.io.File;

final class NotificationHandler extends Handler {
    /**
     * Its remoteViews and notification objects are reused for every update, so each message
     * overwrites the content posted by the previous one.
     */
    final PushAppDownloadService service;
    private Context context;

    public NotificationHandler(PushAppDownloadService service, Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A null message is ignored after the superclass call.
        if (message != null) {
            String filePath;
            File originalFile;
            File renamedFile;
            switch (message.what) {
                case 0:
                    // obj must be non-null here, since toString is called on it.
                    TextToast.makeText(this.context, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    PushAppDownloadService.progressMap.delete(message.arg1);
                    return;
                case 2:
                    String href = message.getData().getString("href");
                    if (!TextUtils.isEmpty(href)) {
                        // An href in the data bundle is opened before the notification is touched;
                        // an empty or missing one is skipped.
                        PushAppDownloadService.openLink(this.service, href);
                    }
                    // Concatenating with "" turns a missing name into the text "null" instead of
                    // failing.
                    this.service.remoteViews.setTextViewText(R.id.title, message.getData().getString("name") + "");
                    this.service.remoteViews.setImageViewResource(R.id.image, android.R.drawable.stat_sys_download);
                    // Current equals max, so the bar is drawn full.
                    this.service.remoteViews.setProgressBar(R.id.progressBar, 100, 100, false);
                    this.service.remoteViews.setTextViewText(R.id.precent, "100%");
                    this.service.notification.contentView = this.service.remoteViews;
                    this.service.notification.contentIntent = PushAppDownloadService.createContentIntent(this.service, message.arg1);
                    PushAppDownloadService.notificationManager.notify(message.arg1, this.service.notification);
                    PushAppDownloadService.progressMap.delete(message.arg1);
                    PushAppDownloadService.notificationManager.cancel(message.arg1);
                    // obj holds the path without extension: for a path "p", the file "p.temp" is
                    // renamed to "p.apk" and that path is handed to the installer.
                    filePath = (String) message.obj;
                    originalFile = new File(filePath + ".temp");
                    renamedFile = new File(filePath + ".apk");
                    // With no .temp file present, the message ends without renaming or installing.
                    if (originalFile.exists()) {
                        originalFile.renameTo(renamedFile);
                        PushAppDownloadService.installApk(this.service, filePath + ".apk");
                        PushAppDownloadService.notificationManager.cancel(message.arg1);
                        return;
                    }
                    return;
                case 3:
                    // Reads the percentage stored for this download id; the bar draws it against a
                    // max of 100 and the label appends a percent sign, so 40 shows "40%".
                    int progress = PushAppDownloadService.progressMap.get(message.arg1);
                    this.service.remoteViews.setTextViewText(R.id.title, message.getData().getString("name") + "");
                    this.service.remoteViews.setImageViewResource(R.id.image, android.R.drawable.stat_sys_download);
                    this.service.remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
                    this.service.remoteViews.setTextViewText(R.id.precent, progress + "%");
                    this.service.notification.contentView = this.service.remoteViews;
                    this.service.notification.contentIntent = PushAppDownloadService.createContentIntent(this.service, message.arg1);
                    PushAppDownloadService.notificationManager.notify(message.arg1, this.service.notification);
                    return;
                case 4:
                    TextToast.makeText(this.context, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    // Unlike case 0, the failure case also cancels the notification for this id.
                    PushAppDownloadService.progressMap.delete(message.arg1);
                    PushAppDownloadService.notificationManager.cancel(message.arg1);
                    return;
                default:
                    return;
            }
        }
    }
}
