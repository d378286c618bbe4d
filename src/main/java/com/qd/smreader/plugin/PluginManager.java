package com.qd.smreader.plugin;

import android.content.Context;
import android.util.SparseArray;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * Plug-ins added after the app is installed: a native library (kept in libraryDir) or an app of
 * its own (a package). A plug-in that was downloaded lies in the storage's plug-in folder until it
 * is installed.
 */
public final class PluginManager {
    /** The folder of the plug-ins' native libraries, ending with a slash. */
    public static final String libraryDir = libraryDir();

    /** The name each plug-in type was last asked for under. */
    private static final SparseArray<String> names = new SparseArray<String>();

    private PluginManager() {
    }

    private static String libraryDir() {
        Context context = ApplicationInit.appContext;
        File dir = context != null ? context.getDir("plugin", Context.MODE_PRIVATE) : new File("plugin");
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The state of the plug-in of this type and name: 2 installed, 1 downloaded and waiting to be
     * installed, 0 not there.
     */
    public static int getState(int type, String name) {
        synchronized (names) {
            names.put(type, name);
        }
        Context context = ApplicationInit.appContext;
        if (DisplayUtil.isAppInstalled(context, name) || isFile(libraryDir + name)
                || isFile(libraryDir + System.mapLibraryName(name))) {
            return 2;
        }
        return findDownloaded(name) != null ? 1 : 0;
    }

    /**
     * Installs the downloaded plug-in of this type: an app goes to the system installer, a library
     * is copied into libraryDir. Nothing happens when none was downloaded.
     */
    public static void installPlugin(int type) {
        String name;
        synchronized (names) {
            name = names.get(type);
        }
        File file = name != null ? findDownloaded(name) : null;
        if (file == null) {
            return;
        }
        if (file.getName().endsWith(".apk")) {
            DisplayUtil.install(ApplicationInit.appContext, file.getAbsolutePath());
        } else {
            AssetCopier.copyFile(file.getAbsolutePath(), libraryDir + file.getName());
        }
    }

    /** The downloaded file of the plug-in in the storage's plug-in folder, or null. */
    private static File findDownloaded(String name) {
        Context context = ApplicationInit.appContext;
        if (context == null || name == null) {
            return null;
        }
        String dir = StoragePaths.getFullPath("/" + context.getString(R.string.label_third_plug) + "/");
        String[] candidates = { name + ".apk", System.mapLibraryName(name), name };
        for (String candidate : candidates) {
            File file = new File(dir, candidate);
            if (isFile(file.getAbsolutePath())) {
                return file;
            }
        }
        return null;
    }

    private static boolean isFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
