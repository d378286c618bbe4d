package com.qd.smreader.bookread.text.readfile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.bookread.ChapterListActivity;
import com.qd.smreader.bookread.text.SmartSplitChapter;
import com.qd.smreader.bookread.text.SplitCallbackStub;
import com.qd.smreader.bookread.text.SplitProgressListener;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.favorite.FavoritesActivity;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * The chapters found in a plain-text book. They come from the chapter table; when the book has
 * not been split yet, the split service finds them first while the hint shows its progress. A tap
 * returns the chapter's byte offset (result 45). The book the reader names ("filepath") has its
 * bookmarks listed from the title bar.
 */
public class ChapterIdentify extends ChapterListActivity {
    public static final int RESULT_JUMP = 45;

    private final ChapterInfoDatabase database = new ChapterInfoDatabase();
    private final ArrayList<Long> offsets = new ArrayList<Long>();
    private String path;
    private String chapterName;
    private SplitCallbackStub splitService;
    private boolean splitDone;
    private boolean bound;

    private final SplitProgressListener progressListener = new SplitProgressListener() {
        @Override
        public void setProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress >= 100) {
                        splitDone = true;
                        loadChapters();
                    } else {
                        showHint(getString(R.string.chapter_identify_progress, progress));
                    }
                }
            });
        }

        @Override
        public void setCancelState(int state) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            splitService = SplitCallbackStub.asInterface(service);
            if (splitService == null) {
                return;
            }
            splitService.onServiceConnected(progressListener);
            splitService.onStartSplit();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            splitService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("absolutePath");
        chapterName = getIntent().getStringExtra("chapterName");
        titleView.setText(chapterName != null ? chapterName : new File(path).getName());
        final String filepath = getIntent().getStringExtra("filepath");
        if (filepath != null) {
            View bookmarks = findViewById(R.id.chapter_list_bookmark);
            bookmarks.setVisibility(View.VISIBLE);
            bookmarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChapterIdentify.this, FavoritesActivity.class).putExtra("show_view", 1)
                            .putExtra("bookName", filepath));
                }
            });
        }
        if (!loadChapters()) {
            showHint(getString(R.string.chapter_identify_progress, 0));
            Intent intent = new Intent(this, SmartSplitChapter.class);
            intent.putExtras(getIntent());
            bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Shows the chapters stored for the book; false when there are none. */
    private boolean loadChapters() {
        ArrayList<String> names = new ArrayList<String>();
        offsets.clear();
        Cursor cursor = null;
        try {
            database.open(this);
            cursor = database.queryBookmarks(path, chapterName);
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(1));
                offsets.add(cursor.getLong(2));
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        if (names.isEmpty() && !splitDone) {
            return false;
        }
        long location = getIntent().getLongExtra("read_location", 0L);
        int selected = 0;
        while (selected + 1 < offsets.size() && offsets.get(selected + 1) <= location) {
            selected++;
        }
        showChapters(names, selected);
        return true;
    }

    @Override
    protected void onChapterClick(int position) {
        Intent data = new Intent();
        data.putExtra("location", offsets.get(position).longValue());
        data.putExtra("sectOffset", 0);
        data.putExtra("actualOffset", 0);
        setResult(RESULT_JUMP, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (splitService != null) {
            if (!splitDone) {
                splitService.onStopSplit();
            }
            splitService.onExitSplit();
            splitService = null;
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
