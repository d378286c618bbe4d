/*
 * Downloads pushed APK files in the background and drives their notifications. Each start intent
 * carries an id, an action URL, a link and a package name. The URL's software_url is hashed into a
 * file name in the temp directory, and software_name labels the download. A non-empty cached APK
 * is installed directly; otherwise a DownloadTaskAsync runs and is kept in taskMap under the id.
 * Progress, success and failure reach a NotificationHandler as messages 3, 2 and 4, and static
 * per-id maps let cancelDownload stop a task and clear its notification.
 */
package com.qd.smreader.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import com.nd.net.download.ProgressNotifier;
import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreaderlib.util.StorageUtils;
import com.qd.smreaderlib.util.hash.FileNameHasher;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

public class PushAppDownloadService extends Service {
    /**
     * Static, so cancelDownload can reach running tasks without a service instance; keyed by the
     * id from the start intent.
     */
    private static SparseArray<AsyncTask<Void, Void, Integer>> taskMap = new SparseArray<AsyncTask<Void, Void, Integer>>();
    static NotificationManager notificationManager;
    NotificationHandler handler;
    /**
     * Last progress value per download id, written by updateDownloadNotification and removed when
     * that download is cancelled.
     */
    static SparseIntArray progressMap = new SparseIntArray();
    /**
     * Per-id value handed to ProgressNotifier.cancel when a download is cancelled; its entry is
     * then deleted.
     */
    static SparseIntArray sizeMap = new SparseIntArray();
    final String tempDir = StoragePaths.getPath("temp", 20971520L);
    private PackageAddedReceiver packageReceiver;
    Notification notification;
    RemoteViews remoteViews;
    String packageName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the looper of the thread running onCreate, the main thread for a service, so
        // messages posted from download tasks are handled there.
        handler = new NotificationHandler(this, Looper.myLooper(), this);
        packageReceiver = new PackageAddedReceiver(this);
        // Watches for newly installed packages; the matching unregister is in onDestroy, so every
        // onCreate must be paired with it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        packageName = null;
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            int id = intent.getIntExtra("key_id", 0);
            String url = intent.getStringExtra("key_url");
            String startUrl = intent.getStringExtra("key_href");
            packageName = intent.getStringExtra("key_package");
            // A URL that does not parse into action parameters drops the request without any
            // notification.
            ActionParams ap = ActionParams.parse(url);
            if (ap != null) {
                String softUrl = ap.getParam("software_url");
                String softName = ap.getParam("software_name");
                String tempStoragePath = StorageUtils.resolvePath(tempDir);
                String suv = new FileNameHasher().hash(softUrl);
                // path has no suffix yet: the task receives it bare, while the cache check and the
                // direct install both add ".apk".
                String path = new StringBuilder(String.valueOf(tempStoragePath)).append("/").append(suv).toString();
                File file = new File(new StringBuilder(String.valueOf(path)).append(".apk").toString());
                // A missing or zero-length file counts as not downloaded, so an empty leftover
                // file triggers a fresh download.
                if (!file.exists() || file.length() <= 0) {
                    AsyncTask<Void, Void, Integer> task = new DownloadTaskAsync(this, id, softName, path, softUrl,
                            startUrl);
                    task.execute();
                    // Stored so that cancelDownload can find it by the same id.
                    taskMap.put(id, task);
                } else {
                    // The file is already complete, so it is installed straight away and no task
                    // starts.
                    DisplayUtil.installApk(this, new StringBuilder(String.valueOf(path)).append(".apk").toString());
                }
            }
        }
    }

    // 点击通知时打开取消下载的确认框
    static PendingIntent createContentIntent(PushAppDownloadService service, int id) {
        // The id doubles as the PendingIntent request code, so each download gets its own intent,
        // and FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(service.getPackageName(), DownloadAppDialogActivity.class.getName()));
        intent.putExtra("id", id);
        return PendingIntent.getActivity(service, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static void notifyDownloadSucceeded(PushAppDownloadService service, String path, int id, String name,
            String href) {
        // Message 2 carries the file path as obj, the id in arg1, and the name and href in its
        // data bundle.
        Message msg = service.handler.obtainMessage(2, path);
        msg.arg1 = id;
        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("href", href);
        msg.setData(data);
        service.handler.sendMessage(msg);
    }

    static void updateDownloadNotification(PushAppDownloadService service, int id, int progress, String name) {
        // Recorded before posting, so the map holds the latest value even while the message is
        // still queued.
        progressMap.put(id, progress);
        Message msg = service.handler.obtainMessage(3, Integer.valueOf(progress));
        Bundle data = new Bundle();
        data.putString("name", name);
        msg.setData(data);
        msg.arg1 = id;
        service.handler.sendMessage(msg);
    }

    public final void notifyDownloadFailed(int id, String name, File file) {
        // Deleting the partial file means the next start finds no file at onStart's check and
        // downloads again instead of installing it.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
        // Message 4 carries ready-made text: the name plus the failure suffix; a null name appears
        // as "null".
        Message msg = handler.obtainMessage(4, new StringBuilder(String.valueOf(name)).append("下载失败！").toString());
        msg.arg1 = id;
        handler.sendMessage(msg);
    }

    static void installApk(PushAppDownloadService service, String path) {
        DisplayUtil.installApk(service, path);
    }

    static void openLink(PushAppDownloadService service, String url) {
        // Fetches the link asynchronously as an ACT request with tag 7001; errors go to a
        // PullErrorListener tied to this service.
        new NdDataHandler().fetchAsyncWithTag(RequestType.ACT, 7001, UrlBuilder.buildUrl(url), NdActionData.class, null, null,
                new PullErrorListener(service), true);
    }

    public static void cancelDownload(int id) {
        // An id with no task is ignored; size, progress and notification cleanup run only when a
        // task was found.
        if (taskMap != null && taskMap.indexOfKey(id) != -1) {
            // cancel(true) lets the running download thread be interrupted.
            taskMap.get(id).cancel(true);
            taskMap.remove(id);
            if (sizeMap != null && sizeMap.indexOfKey(id) != -1) {
                ProgressNotifier.getInstance();
                ProgressNotifier.cancel(sizeMap.get(id), null);
                sizeMap.delete(id);
            }
            if (progressMap != null) {
                progressMap.delete(id);
            }
            // Notifications are keyed by the download id, so this removes the one for this
            // download.
            notificationManager.cancel(id);
        }

    }
}
