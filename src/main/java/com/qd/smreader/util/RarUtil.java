package com.qd.smreader.util;

import android.app.Activity;

import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.browser.compressfile.RarCompressFile;

/**
 * Takes an entry out of a rar archive in the background and hands its path to the screen.
 */
public final class RarUtil {

    /** Hears where the entry now lies; null when it could not be taken out. */
    public interface OnExtractListener {
        void onExtracted(String entryPath);
    }

    private RarUtil() {
    }

    public static void open(final Activity activity, final String rarPath, final String entryName,
            final OnExtractListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = rarPath != null && entryName != null
                        && new RarCompressFile(rarPath).extract(entryName, false);
                final String entryPath = ok ? CompressFile.getTempPath(entryName) : null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !activity.isFinishing()) {
                            listener.onExtracted(entryPath);
                        }
                    }
                });
            }
        }, "rar").start();
    }
}
