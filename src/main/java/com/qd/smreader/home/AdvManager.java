package com.qd.smreader.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qd.netprotocol.NdAdvData;
import com.qd.netprotocol.NdAdvData.RootInfo;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.zone.search.ApiEndpoints;
import com.qd.smreaderlib.util.storage.StoragePaths;

/**
 * Splash and root (app promotion) ads: reads the cached ad data, reports an ad whose picture is
 * on the card, and refreshes the data and pictures from the server for the next start.
 */
public final class AdvManager {

    /** Act code of the splash ad request. */
    private static final int ACT_ADV = 1002;

    final NdDataHandler request = new NdDataHandler();

    /**
     * Reads the cached ad data; AdvCacheListener reports the ad to the listener and asks the
     * server for fresh data when needed.
     */
    public final void load(Context context, boolean noCache, OnRootInfoListener listener) {
        String cachePath = StoragePaths.getPath("/download/adv/adv_data.dat");
        String url = ApiEndpoints.apiUrl + ACT_ADV;
        request.loadCacheAsync(RequestType.ACT, ACT_ADV, NdAdvData.class, null, cachePath, true,
                new AdvCacheListener(this, noCache, context, listener, url, cachePath));
    }

    /** Remembers whether ad data was found; the start screen hides its logo under an ad. */
    final void setLoaded(boolean loaded) {
        ApplicationInit.appContext.getSharedPreferences("ADV_STATE", Context.MODE_PRIVATE).edit()
                .putBoolean("has_adv", loaded).commit();
    }

    public final void release() {
        request.destroy();
    }

    /** The local file of a root ad's picture. */
    static String getRootPicPath(RootInfo info) {
        if (info == null || TextUtils.isEmpty(info.imgSrc)) {
            return null;
        }
        return StoragePaths.getPath("/download/adv/root_" + BookFileUtils.getFileName(info.imgSrc)) + ".img";
    }

    /**
     * True when the package is not installed, or installed in a version older than the given
     * one (a version code, or a dotted version name).
     */
    public static boolean needsInstall(Context context, String packageName, String version) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        if (info == null) {
            return true;
        }
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            return info.versionCode < Integer.parseInt(version.trim());
        } catch (NumberFormatException e) {
            return compareVersionNames(info.versionName, version) < 0;
        }
    }

    private static int compareVersionNames(String installed, String wanted) {
        String[] a = installed == null ? new String[0] : installed.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = wanted.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].length() > 0 ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].length() > 0 ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
