/*
 * Runs the periodic refresh of the magazine ad pack. updateAds checks the stored update time and
 * the files on disk, signs the version the client holds with combine, and starts an AdVersionTask.
 * onVersionChecked reads the server reply, keeps its version in adVersion and queues the pack
 * download. onDownloadFinished replaces the ad directory with the unpacked pack. The static
 * updating flag keeps a second run from starting while one is in flight, and scheduleUpdate and
 * cancelTimer keep at most one pending timer.
 */
package com.qd.smreader.zone;

import android.content.Context;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.ndb.AdKeys;
import com.qd.smreader.bookread.ndb.view.AdFileFilter;
import com.qd.smreader.bookread.ndb.view.AdPreferences;
import com.qd.smreader.bookread.ndb.view.AdView;
import com.qd.smreader.browser.compressfile.ZipExtractor;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.VersionInfo;
import com.qd.smreaderlib.util.XmlUtil;
import com.qd.smreaderlib.util.storage.PathResult;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AdManager {
    /**
     * Set when updateAds starts a run. It is cleared on each early exit, by resetUpdating, and
     * when unpacking throws. While it is true, updateAds does nothing.
     */
    static boolean updating;
    /**
     * Version taken from the last accepted version reply. onDownloadFinished saves it, so
     * onVersionChecked must run before the download completes.
     */
    static String adVersion;
    private static Timer timer;
    /**
     * 86,400,000 ms is 24 hours. It is used both as the minimum gap between runs and as the timer
     * delay.
     */
    private static long updateInterval = 86400000;

    static void resetUpdating() {
        updating = false;
    }

    public static synchronized void updateAds() {
        if (!updating) {
            updating = true;
            // Only a version state of 2 goes on. Any other state falls through to clear the flag
            // at the end.
            if (VersionInfo.getVersionState(ApplicationInit.appContext) == 2) {
                // A missing stored time reads as 0, so the first run always proceeds. If the last
                // update was 10 hours ago, 36,000,000 <= 86,400,000 and the method returns.
                if (System.currentTimeMillis() - ApplicationInit.appContext.getSharedPreferences("magazine_ad", Context.MODE_PRIVATE)
                        .getLong("ad_update_time", 0) <= updateInterval) {
                    updating = false;
                    return;
                }
                String path;
                String adDir;
                // Prefers the path resolved under the storage root and falls back to the raw
                // AdView.adDir when resolving is not valid.
                PathResult result = StoragePaths.resolve(AdView.adDir, 0);
                if (result.valid) {
                    path = result.getPath();
                } else {
                    path = null;
                }
                if (path == null) {
                    adDir = AdView.adDir;
                } else {
                    adDir = path;
                }
                File[] files = new File(adDir).listFiles(new AdFileFilter());
                String version;
                // When the directory is missing (listFiles returns null) or holds no matching
                // files, the request uses version "0", whatever version the preferences hold.
                if (files == null || files.length <= 0) {
                    version = "0";
                } else {
                    version = ApplicationInit.appContext.getSharedPreferences("magazine_ad", Context.MODE_PRIVATE).getString("ad_version", "0");
                }
                String params = combine(version, AdKeys.key, AdKeys.iv);
                AdVersionTask task = new AdVersionTask(params);
                Void[] voidArr = new Void[0];
                // The method returns with updating still true. The flag is cleared later through
                // resetUpdating or the extraction failure path.
                task.execute(voidArr);
                return;
            }
            updating = false;
        }
    }

    public static synchronized void stopUpdate() {
        // Only the timer is cancelled. The updating flag is left as it is.
        cancelTimer();
    }

    static void onVersionChecked(Document document) {
        if (document != null) {
            Element root = document.getDocumentElement();
            // Only result code "0" is accepted. A null document or any other code leaves adVersion
            // unchanged and downloads nothing.
            if ("0".equals(XmlUtil.getText(root, "resultState/code"))) {
                adVersion = XmlUtil.getText(root, "data/version");
                String files = XmlUtil.getText(root, "data/files");
                // the pack goes where onDownloadFinished looks for it, under the storage root
                DownloadManager.create(HttpMethod.get).addDownload(files, StoragePaths.resolve(AdView.adZipPath, 0).getPath(),
                        new SearchDownloadCallback());
            }
        }
    }

    /**
     * A non-zero result does nothing here.
     */
    static void onDownloadFinished(int result) {
        String zipPath = null;
        if (result == 0) {
            try {
                PathResult dirResult = StoragePaths.resolve(AdView.adDir, 0);
                String path;
                if (dirResult.valid) {
                    path = dirResult.getPath();
                } else {
                    path = null;
                }
                String adDir = path == null ? AdView.adDir : path;
                // The old directory is deleted first so that files missing from the new pack do
                // not survive.
                AssetCopier.delete(new File(adDir));
                PathResult zipResult = StoragePaths.resolve(AdView.adZipPath, 0);
                if (zipResult.valid) {
                    zipPath = zipResult.getPath();
                }
                // Version and time are saved only after extraction returns. If extraction throws,
                // both saves and the zip deletion are skipped, the flag is cleared and the error
                // is logged.
                new ZipExtractor(zipPath).extractTo(adDir);
                AdPreferences.saveAdVersion(ApplicationInit.appContext, adVersion);
                AdPreferences.saveUpdateTime(ApplicationInit.appContext, System.currentTimeMillis());
                new File(zipPath).delete();
            } catch (Exception e) {
                updating = false;
                Logger.e(e);
            }
        }
    }

    static synchronized void scheduleUpdate() {
        // Any earlier timer is cancelled, so a single delayed UpdateTask is pending at a time. It
        // fires once, after updateInterval.
        cancelTimer();
        timer = new Timer("ad_manager");
        timer.schedule(new UpdateTask(), updateInterval);
    }

    private static synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Query parameters of the version request: the pack version the client holds and a signature,
     * the MD5 hex of version + key + iv, so the server can tell a request of this client.
     */
    static String combine(String version, String key, String iv) {
        // A null version is sent as "0", and a null key or iv counts as empty in the signature.
        String v = version != null ? version : "0";
        String sign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((v + (key != null ? key : "") + (iv != null ? iv : "")).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting as %02x gives two lowercase hex digits per
                // byte, so byte -1 becomes "ff" and the 16-byte digest becomes 32 characters. If
                // hashing fails, sign stays empty.
                hex.append(String.format("%02x", b & 0xff));
            }
            sign = hex.toString();
        } catch (Exception e) {
            Logger.e(e);
        }
        // Only the version is URL-encoded. The sign is hex and needs no encoding.
        try {
            return "version=" + URLEncoder.encode(v, "UTF-8") + "&sign=" + sign;
        } catch (UnsupportedEncodingException e) {
            return "version=" + v + "&sign=" + sign;
        }
    }
}
