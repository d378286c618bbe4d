/*
 * Keeps the IDownloadService for a bound service connection. On connect it converts the binder
 * with DownloadServiceStub.asInterface, stores the result for getService, and then calls the empty
 * onBound hook.
 */
package com.qd.smreader.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qd.smreaderlib.util.Logger;

public class DownloadServiceConnection implements ServiceConnection {

    public DownloadServiceConnection() {
    }

    public void onServiceConnected(ComponentName componentName, IBinder ibinder) {
        Logger.trace();
        service = DownloadServiceStub.asInterface(ibinder);
        // onBound runs after service is assigned, so code in an override can already call
        // getService.
        onBound();
    }

    public void onServiceDisconnected(ComponentName componentname) {
        Logger.trace();
    }

    /**
     * Returns null until onServiceConnected has run.
     */
    public final IDownloadService getService() {
        return service;
    }

    public void onBound() {
    }

    private IDownloadService service;
}
