package com.qd.smreader.common;

import android.app.Notification;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.qd.smreader.R;

/**
 * Downloads a promoted app for PushAppDownloadService into path + ".temp", with its progress in
 * the service's notification. On success the service renames the file to path + ".apk", installs
 * it and opens href.
 */
final class DownloadTaskAsync extends AsyncTask<Void, Void, Integer> {
    final PushAppDownloadService service;
    final int id;
    final String name;
    final String path;
    final String url;
    final String href;

    DownloadTaskAsync(PushAppDownloadService service, int id, String name, String path, String url, String href) {
        this.service = service;
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.href = href;
    }

    @Override
    protected void onPreExecute() {
        if (service.notification == null) {
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            service.notification = notification;
            service.remoteViews = new RemoteViews(service.getPackageName(), R.layout.push_app_download_notification);
        }
        service.notification.tickerText = name;
        PushAppDownloadService.updateDownloadNotification(service, id, 0, name);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        new OnHeaderRefreshListener(this).start();
        return Integer.valueOf(0);
    }
}
