package com.qd.smreader.download;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * The app's way to the network. Its instances are the HTTP requests (create gives a GET request
 * that also downloads files, or a POST request), and its static side knows the connection state
 * and hands file downloads to the download service.
 */
public abstract class DownloadManager {

    private static DownloadManager shared;

    /** Folder of the downloads, under the app's storage root. */
    private static final String DOWNLOAD_DIR = "download";

    // ---- the request of an instance -------------------------------------------------------

    /** The body of the reply; null on an error. */
    public abstract byte[] fetchBytes(String url);

    public abstract InputStream openStream(String url);

    public abstract Document fetchDocument(String url);

    /** Fetches url in the background; the callback gets the DataBuffer of the reply. */
    public abstract void fetchAsync(String url, DownloadCallback<DataBuffer> callback, int readTimeout);

    /** Sends the request: a GET request downloads url to the path s, a POST request posts s. */
    public abstract ResultMessage sendRequest(String url, String s);

    /** The body of the reply; the listener is told the session id when the connection is made. */
    public byte[] fetchBytesWithProgress(String url, ProgressCallback listener) {
        return fetchBytes(url);
    }

    public final Document getDocument(String url) {
        return fetchDocument(url);
    }

    public final InputStream getInputStream(String url) {
        return openStream(url);
    }

    /** Downloads url to the file at path (a GET request); code 0 means done. */
    public final ResultMessage download(String url, String path) {
        return sendRequest(url, path);
    }

    /** Downloads url to the file at path, blocking; the listener is told the session id. */
    public final ResultMessage download(String url, String path, boolean overWrite, ProgressCallback listener) {
        FileDownloader request = (FileDownloader) createRequest(HttpMethod.get);
        return request.downloadFileWithListener(url, path, overWrite, listener);
    }

    /** Sends a request whose reply nobody needs (a server-side action). */
    public final void request(String url) {
        if (!TextUtils.isEmpty(url)) {
            fetchAsync(url, new DownloadCallback<DataBuffer>() {
                @Override
                public void onComplete(DataBuffer obj, String s) {
                }

                @Override
                public void onError(int i, ErrorStage errorstage, Exception exception) {
                    Logger.debug("request failed: " + errorstage);
                }
            }, -1);
        }
    }

    public final void add(String url) {
        request(url);
    }

    /** Downloads url to the file at path in the background. */
    public final void addDownload(String url, String path, DownloadCallback<Integer> callback) {
        createRequest(HttpMethod.get).sendUpload(url, path, callback);
    }

    // ---- requests ------------------------------------------------------------------------------

    /** The shared GET request of the app. */
    public static synchronized DownloadManager getInstance() {
        if (shared == null) {
            shared = new UrlDataFetcher(ApplicationInit.appContext);
        }
        return shared;
    }

    /** A new request: GET requests download files too, POST requests carry a body. */
    public static DownloadRequest createRequest(HttpMethod method) {
        Context context = ApplicationInit.appContext;
        return method == HttpMethod.post ? new UrlDataFetcher(context) : new FileDownloader(context);
    }

    public static DownloadManager create(HttpMethod method) {
        return createRequest(method);
    }

    public static DownloadManager getInstance(HttpMethod method) {
        return createRequest(method);
    }

    public static DownloadManager newWorker(HttpMethod method) {
        return createRequest(method);
    }

    public static DownloadRequest createTask(HttpMethod method) {
        return createRequest(method);
    }

    // ---- connection state ---------------------------------------------------------------------

    private static NetworkInfo activeNetwork() {
        try {
            ConnectivityManager manager = (ConnectivityManager) ApplicationInit.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /** Downloads may start without asking only on Wi-Fi. */
    public static boolean canAutoDownload() {
        return isWifi();
    }

    public static boolean isAutoDownloadEnabled() {
        return canAutoDownload();
    }

    /** Whether the user should confirm a download first (not on Wi-Fi). */
    public static boolean shouldConfirmDownload() {
        return !canAutoDownload();
    }

    // ---- file downloads --------------------------------------------------------------------------

    /** Makes the download folder. */
    public static void prepareDownload() {
        StoragePaths.getDirectory(DOWNLOAD_DIR, 0L);
    }

    /** Hands a download to the download service. */
    public static void addDownload(Activity activity, final DownloadData data) {
        if (data == null) {
            return;
        }
        Context context = activity != null ? activity.getApplicationContext() : ApplicationInit.appContext;
        ServiceController.getInstance().startAndBind(context, DownloadManagerService.class,
                new DownloadServiceConnection() {
                    @Override
                    public void onBound() {
                        try {
                            getService().download(data);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                });
    }

    /** Downloads the software an ndaction names (software_name, software_url). */
    public static void start(Activity activity, ActionParams params, boolean showPanel) {
        if (params == null || TextUtils.isEmpty(params.getParam("software_url"))) {
            return;
        }
        DownloadData data = new DownloadData();
        data.setUrl(params.getParam("software_url"));
        String name = params.getParam("software_name");
        if (!TextUtils.isEmpty(name)) {
            data.setName(name);
            data.setFileName(name.endsWith(".apk") ? name : name + ".apk");
        }
        data.setType(DownloadData.TYPE_APP);
        if (showPanel && activity != null) {
            android.content.Intent intent = new android.content.Intent(activity, DownloadPanel.class);
            intent.putExtra(DownloadPanel.EXTRA_DATA, data);
            activity.startActivity(intent);
        } else {
            addDownload(activity, data);
        }
    }

    /** The extension of the file an update list names ("apk" for "http://.../app.apk"). */
    public static String getFileExtension(String fileList, int type) {
        if (TextUtils.isEmpty(fileList)) {
            return null;
        }
        String first = fileList.split("[|,;]")[0].trim();
        int query = first.indexOf('?');
        if (query >= 0) {
            first = first.substring(0, query);
        }
        int dot = first.lastIndexOf('.');
        int slash = first.lastIndexOf('/');
        return dot > slash && dot < first.length() - 1 ? first.substring(dot + 1) : null;
    }

    /** The text that tells where a finished download was saved. */
    public static String getCompleteMessage(String name, String path) {
        return ApplicationInit.appContext.getString(R.string.download_complete_message, name, path);
    }
}
