/*
 * Watches for newly installed packages and, when one matches the package name held by the download
 * service, starts that app's launch activity through the service.
 */
package com.qd.smreader.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageAddedReceiver extends BroadcastReceiver {
    final PushAppDownloadService service;

    public PackageAddedReceiver(PushAppDownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data string reads package:<name>, so dropping its first eight characters leaves
            // the bare package name.
            String packageName = intent.getDataString().substring(8);
            if (packageName.equals(service.packageName)) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(service.packageName);
                if (i != null) service.startActivity(i);
            }
        }
    }
}
