/*
 * Watches the storage root and the subfolders directly under it that the shelf filter marks for
 * display, and records the latest create or delete for each path. startWatching walks the folders
 * once, building one FolderWatcher per folder and starting each. Every watcher relays events with
 * full paths back into onEvent. onEvent adds watchers for new qualifying folders, records creates
 * and deletes in pathEvents, and drops the watcher of a deleted folder. stopWatching stops all
 * watchers and clears the recorded events, so a later startWatching rebuilds from scratch. The one
 * shared instance comes from getInstance.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.os.FileObserver;
import android.text.TextUtils;
import android.util.Log;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.FilterResult;
import com.qd.smreader.bookshelf.ShelfFileFilter;
import com.qd.smreader.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class BookshelfFileObserver extends FileObserver {
    /**
     * 4095 is 0xFFF, which covers every standard FileObserver event bit; the same mask is passed
     * to each FolderWatcher.
     */
    private int eventMask = 4095;
    private List<FolderWatcher> folderWatchers;
    private ShelfFileFilter fileFilter;
    /**
     * Holds the latest event code per full path: 512 for delete or moved out, 256 for create or
     * moved in.
     */
    private Map<String, Integer> pathEvents;
    private String rootPath;

    /**
     * Entry point used by the holder; the char argument only selects this overload.
     */
    BookshelfFileObserver(String str, char c) {
        this(str);
    }

    private BookshelfFileObserver(String str) {
        this(str, (byte) 0);
    }

    /**
     * The base-class watch on the root never starts, because startWatching is overridden without
     * calling super; the root gets its own FolderWatcher instead. The filter is built from three
     * string-array resources, so the app context from DisplayUtil must be available.
     */
    private BookshelfFileObserver(String str, byte b) {
        super(str, 4095);
        this.rootPath = str;
        this.pathEvents = new HashMap();
        if (this.fileFilter == null) {
            this.fileFilter = new ShelfFileFilter(DisplayUtil.getAppContext().getResources().getStringArray(R.array.bookShelfFilter), DisplayUtil.getAppContext().getResources().getStringArray(R.array.bookShelfIncludeFolder), DisplayUtil.getAppContext().getResources().getStringArray(R.array.list_file));
        }
    }

    @Override
    public final void startWatching() {
        int i = 0;
        // Runs only when no watchers exist, so calling it again without stopWatching does nothing.
        if (this.folderWatchers == null) {
            this.folderWatchers = new ArrayList();
            // Walks depth first from the root. Only direct children of the root pass the parent
            // test, so the walk never goes deeper than the root and its displayed subfolders.
            Stack stack = new Stack();
            stack.push(this.rootPath);
            while (!stack.empty()) {
                String str = (String) stack.pop();
                this.folderWatchers.add(new FolderWatcher(this, str, this.eventMask));
                File[] listFiles = new File(str).listFiles();
                if (listFiles != null) {
                    for (int i2 = 0; i2 < listFiles.length; i2++) {
                        if (this.rootPath.equals(listFiles[i2].getParent()) && this.fileFilter.filter(listFiles[i2]) == FilterResult.NeedDisplay && listFiles[i2].isDirectory() && !listFiles[i2].getName().equals(".") && !listFiles[i2].getName().equals("..")) {
                            stack.push(listFiles[i2].getPath());
                        }
                    }
                }
            }
            // Watchers start only after the whole list is built.
            while (true) {
                int i3 = i;
                if (i3 < this.folderWatchers.size()) {
                    this.folderWatchers.get(i3).startWatching();
                    i = i3 + 1;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final void stopWatching() {
        if (this.folderWatchers != null) {
            for (int i = 0; i < this.folderWatchers.size(); i++) {
                this.folderWatchers.get(i).stopWatching();
            }
            if (this.pathEvents != null) {
                this.pathEvents.clear();
            }
            this.folderWatchers.clear();
            this.folderWatchers = null;
        }
    }

    @Override
    public final void onEvent(int i, String str) {
        // Masking with 4095 strips flag bits above the event range, such as the directory flag,
        // before the code is matched.
        switch (4095 & i) {
            // Moved out (64) and delete (512) are both recorded as delete.
            case 64:
            case 512:
                Log.d("BookshelfFileObserver", "event = DELETE , path = " + str);
                recordEvent(str, 512);
                return;
            // Moved in (128) and create (256) are recorded as create, but only for paths the
            // filter marks for display. A new displayed folder directly under the root also gets
            // its own started watcher.
            case 128:
            case 256:
                Log.d("BookshelfFileObserver", "event = CREATE , path = " + str);
                if (this.fileFilter.filter(new File(str)) == FilterResult.NeedDisplay) {
                    if (!TextUtils.isEmpty(str)) {
                        File file = new File(str);
                        if (file.exists() && this.rootPath.equals(file.getParent()) && this.fileFilter.filter(file) == FilterResult.NeedDisplay && file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
                            if (this.folderWatchers == null) {
                                this.folderWatchers = new ArrayList();
                            }
                            FolderWatcher folderWatcher = new FolderWatcher(this, str, this.eventMask);
                            this.folderWatchers.add(folderWatcher);
                            folderWatcher.startWatching();
                        }
                    }
                    recordEvent(str, 256);
                    return;
                }
                return;
            // Delete-self (1024) carries the watcher's own path, because FolderWatcher substitutes
            // its path when no child name is given; the matching watcher is then stopped and
            // dropped.
            case 1024:
                Log.d("BookshelfFileObserver", "event = DELETE_SELF , path = " + str);
                removeWatcher(str);
                return;
            default:
                return;
        }
    }

    // Keeps only the latest event for a path, dropping events recorded for paths below it
    private void recordEvent(String str, int i) {
        if (this.pathEvents.size() > 0) {
            Iterator<Map.Entry<String, Integer>> it = this.pathEvents.entrySet().iterator();
            while (it.hasNext()) {
                // For example, with "/r/a/x" stored as 256, recording "/r/a" as 512 removes
                // "/r/a/x".
                Map.Entry next = it.next();
                // Only entries below the path are dropped, so recording "/a/b" keeps an entry for
                // "/a/bc".
                if (((String) next.getKey()).startsWith(str + File.separator) && !((String) next.getKey()).equals(str)) {
                    it.remove();
                }
            }
        }
        // put replaces any earlier code for the same path, so a create followed by a delete leaves
        // 512.
        this.pathEvents.put(str, Integer.valueOf(i));
    }

    /**
     * Stops and removes the first watcher whose path equals the argument; with no match the list
     * is unchanged.
     */
    private void removeWatcher(String str) {
        int i = 0;
        while (true) {
            if (i >= this.folderWatchers.size()) {
                i = -1;
                break;
            } else if (this.folderWatchers.get(i).getPath().equals(str)) {
                this.folderWatchers.get(i).stopWatching();
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            this.folderWatchers.remove(i);
        }
    }

    public static BookshelfFileObserver getInstance() {
        return BookshelfFileObserverHolder.instance;
    }

    /**
     * Returns the live map rather than a copy, so callers see later events and can change it;
     * stopWatching clears it.
     */
    public final Map<String, Integer> getPathEvents() {
        return this.pathEvents;
    }
}
