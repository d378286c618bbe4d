package com.qd.smreader.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.file.ClearProgressListener;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

/**
 * Clears the cache (the app's temporary files and downloads kept for reading) after asking, with
 * the progress shown. The book being read (extras "absolutePath", "real_path") is kept.
 */
public class ClearCacheActivity extends Activity {
    /** The size of the cache found by the last computeCacheSize, in bytes. */
    public static long cacheSize;
    private static long clearedSize;
    private static int clearedPaths;

    String absolutePath;
    String realPath;
    ProgressBar progressBar;
    ClearProgressListener clearListener;

    /** The folders the cache lives in. */
    static LinkedList<String> getCachePath() {
        LinkedList<String> paths = new LinkedList<String>();
        paths.add(StoragePaths.getFullPath("temp"));
        paths.add(StoragePaths.getFullPath("download/cache"));
        paths.add(ApplicationInit.appContext.getCacheDir().getAbsolutePath());
        return paths;
    }

    /** Accepts every file of the cache but the book that is open. */
    static FileFilter getCacheFilter(String root, final String absolutePath, final String realPath) {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                String path = file.getAbsolutePath();
                return !path.equals(absolutePath) && !path.equals(realPath);
            }
        };
    }

    /** Adds up the cache, leaving out the open book. */
    public static void computeCacheSize(String absolutePath, String realPath) {
        long size = 0;
        for (String path : getCachePath()) {
            size += sizeOf(new File(path), getCacheFilter(path, absolutePath, realPath));
        }
        cacheSize = size;
    }

    private static long sizeOf(File dir, FileFilter filter) {
        File[] files = dir.listFiles(filter);
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? sizeOf(f, filter) : f.length();
            }
        }
        return size;
    }

    static void resetClearState() {
        clearedSize = 0;
        clearedPaths = 0;
    }

    static void beforeClearPath() {
    }

    static void afterClearPath() {
        clearedPaths++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clear_cache);
        absolutePath = getIntent().getStringExtra("absolutePath");
        realPath = getIntent().getStringExtra("real_path");
        computeCacheSize(absolutePath, realPath);
        ((TextView) findViewById(R.id.alertTitle)).setText(getString(R.string.clear_cache_ask,
                android.text.format.Formatter.formatFileSize(this, cacheSize)));
        progressBar = (ProgressBar) findViewById(R.id.pgb_clear);
        progressBar.setMax(100);
        final View ok = findViewById(R.id.btn_clear_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                new ClearCacheHelper(ClearCacheActivity.this).start();
            }
        });
        findViewById(R.id.btn_pg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearListener = new ClearProgressListener() {
            @Override
            public void onFileDeleted(File file, long size) {
                clearedSize += size;
                final int percent = cacheSize <= 0 ? 100 : (int) Math.min(100, clearedSize * 100 / cacheSize);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(percent);
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSize = 0;
                        ToastUtil.show(R.string.clear_cache_done);
                        finish();
                    }
                });
            }
        };
    }
}
