/*
 * Shows a folder's contents in a ListView for the old bookshelf. openFile styles the list, then
 * either opens a file through FileBrowserManager or, for a folder, runs a FileLoadTask behind the
 * activity's waiting display. That task stores the listing in currentFiles and sends it as message
 * 7040 to the activity's load handler, and refreshList later turns such a listing into rows under
 * a new adapter. currentDir, listView and the loading and paused flags are shared with
 * FileLoadTask, refresh and goUp. refresh and goUp work only after openFile or refreshList has set
 * listView.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.browser.filebrowser.FileBrowserManager;
import com.qd.smreader.browser.iconifiedText.IconifiedText;
import com.qd.smreader.browser.iconifiedText.IconifiedTextAdapter;
import com.qd.smreader.common.stats.ReaderActionStats;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.download.IDownloadService;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreaderlib.util.StorageUtils;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地文件阅读器列表视图，负责获取并显示文件结果
 */
public class FileListView {
    private BaseActivity activity;
    /**
     * Folder last given to openFile or refreshList. It is null before the first open, and also
     * when openFile was given null.
     */
    private File currentDir;

    /**
     * Folder last entered by openFile. It is passed to FileBrowserManager whenever refreshList
     * builds rows.
     */
    private File rootDir;
    private ListView listView;
    /**
     * Merged folder and file rows handed to the current adapter. refreshList and clear() empty it.
     */
    private ArrayList<IconifiedText> items;

    /**
     * 文件操作类：负责过滤、查找文件等底层操作
     */
    FileBrowserManager fileOperator;

    /**
     * 是否搜索模式：由外部根据情况设定
     */
    boolean searchMode;
    /**
     * Text that FileLoadTask searches for when searchMode is on; it starts empty.
     */
    String searchKeyword;

    /**
     * 读取完目录后得到的文件
     */
    File[] currentFiles;

    /**
     * 正在读取目录文件
     */
    boolean loading;

    /**
     * 读取结果通过Handler返回
     */
    Handler handler;

    private ShelfListener listener;

    /**
     * Set by pause(); openFile, which shows the list again, clears it.
     */
    private boolean paused;

    private AdapterView.OnItemLongClickListener longClickListener;
    /**
     * Set through setItemListener. It reaches the ListView only on the next openFile or
     * refreshList call, not at once.
     */
    private AdapterView.OnItemClickListener clickListener;
    private List<Object> dataSources;
    private IDownloadService downloadService;

    /** The list of the old shelf, which reads folders through the shelf's load handler. */
    public FileListView(BookShelfActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<IconifiedText>();
        this.fileOperator = FileBrowserManager.getInstance(activity);
        this.handler = activity.loadHandler;
        this.searchKeyword = "";
    }

    public final void pause() {
        this.paused = true;
    }

    /** Forgets the listing shown. */
    public final void clear() {
        // currentDir is kept, so refresh() can still read the same folder again.
        this.currentFiles = null;
        this.items.clear();
    }

    public final File getCurrentFolder() {
        return this.currentDir;
    }

    /** Whether the list shows the shelf's root (or nothing yet). */
    public final boolean isRoot() {
        // Paths are compared ignoring case, so a path that differs only in letter case still
        // counts as root. A null folder counts as root too, so goUp does nothing before the first
        // open.
        return this.currentDir == null
                || this.currentDir.getAbsolutePath().equalsIgnoreCase(StorageUtils.getDefaultShelfPath())
                || this.currentDir.getAbsolutePath().equalsIgnoreCase(StorageUtils.getRootPath());
    }

    /** Shows the folder above the one shown, up to the shelf's root. */
    public final void goUp() {
        // The parent folder is loaded through openFile like any other folder, with the same
        // waiting display and statistics.
        if (!isRoot() && this.listView != null && this.currentDir.getParentFile() != null) {
            openFile(this.listView, this.currentDir.getParentFile());
        }
    }

    public final void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Reads the folder shown again. */
    public final void refresh() {
        // Skipped while FileLoadTask is reading and after pause() until openFile runs again, so a
        // reload never starts on top of a running one.
        if (this.currentDir != null && this.listView != null && !this.loading && !this.paused) {
            openFile(this.listView, this.currentDir);
        }
    }

    public final void applySkin() {
        if (this.listView != null) {
            SkinManager.getInstance().applySkin(this.listView);
        }
    }

    /** The stores of the shelf the list belongs to: its books, the history and the bookmarks. */
    public final void setDataSources(List<Object> sources) {
        this.dataSources = sources;
    }

    public final void setDownloadService(IDownloadService service) {
        this.downloadService = service;
    }

    public final void setItemListener(AdapterView.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Rebuilds items from scratch. The files are split into sub-folders and plain files, each
     * group is converted into rows using rootDir, and the groups are merged into items behind a
     * newly created adapter.
     */
    public final void refreshList(final ListView lv, final File curDirs, final File[] files) {
        this.currentDir = curDirs;

        if (this.listener != null) {
            this.currentDir.getAbsolutePath();
        }

        listView = lv;

        ArrayList<IconifiedText> dirs = new ArrayList<IconifiedText>();
        ArrayList<IconifiedText> filelist = new ArrayList<IconifiedText>();

        items.clear();
        final IconifiedTextAdapter adapter = new IconifiedTextAdapter(activity);

        ArrayList<File> subFolders = new ArrayList<File>();
        ArrayList<File> subFiles = new ArrayList<File>();

        FileBrowserManager.separateFiles(curDirs, files, subFolders, subFiles);
        FileBrowserManager.toFileItems(subFiles, filelist, rootDir);
        FileBrowserManager.toFolderItems(subFolders, dirs, rootDir);

        FileBrowserManager.mergeItems(items, dirs, filelist);
        adapter.setItems(items);
        lv.setDrawSelectorOnTop(false);
        lv.setScrollingCacheEnabled(false);
        lv.setSelector(this.activity.getResources().getDrawable(R.color.transparent));
        lv.setDivider(this.activity.getResources().getDrawable(R.color.transparent));
        lv.setDividerHeight(0);
        lv.setFadingEdgeLength(0);
        lv.setFooterDividersEnabled(true);
        lv.setOnItemLongClickListener(this.longClickListener);
        lv.setOnItemClickListener(this.clickListener);

        lv.setAdapter(adapter);
        lv.setSelection(-1);
        filelist.clear();
        dirs.clear();
    }

    /**
     * 打开列表上的文件或文件夹
     */
    public final void openFile(final ListView lv, final File curDirs) {
        // The list is styled the same way as in refreshList, with fast scrolling added. This
        // happens before any check on the target, so it applies even when the target is missing.
        listView = lv;
        lv.setSelection(-1);
        lv.setDrawSelectorOnTop(false);
        lv.setScrollingCacheEnabled(false);
        lv.setSelector(this.activity.getResources().getDrawable(R.color.transparent));
        lv.setDivider(this.activity.getResources().getDrawable(R.color.transparent));
        lv.setDividerHeight(0);
        lv.setFadingEdgeLength(0);
        lv.setFooterDividersEnabled(true);
        lv.setOnItemLongClickListener(this.longClickListener);
        lv.setOnItemClickListener(this.clickListener);
        lv.setFastScrollEnabled(true);

        // currentDir takes the argument even when it is null or missing, so isRoot() then reports
        // true and refresh() does nothing.
        this.currentDir = curDirs;

        if (curDirs == null || !curDirs.exists()) {
            TextToast.makeText(this.activity, R.string.file_not_exist, Toast.LENGTH_LONG).show();
        } else {
            final String path = curDirs.getName().toLowerCase(Locale.getDefault());
            // Any entry whose name starts with readme, in any letter case, is counted under
            // statistics id 27 whether it is a file or a folder.
            if (path.startsWith("readme")) {
                ReaderActionStats.record(27);

            }

            if (curDirs.isDirectory()) {
                /*-- 记录进入的目录 --*/
                rootDir = this.currentDir;
                this.currentDir = searchMode ? this.currentDir : curDirs;

                if (this.listener != null) {
                    this.currentDir.getAbsolutePath();
                }

                final String fullPath = curDirs.getAbsolutePath().toLowerCase(Locale.getDefault());
                // Statistics ids 25 and 26 count visits to the download and txt folders directly
                // under the primary or secondary storage root. The comparison is in lower case.
                if (fullPath.equals(StoragePaths.getPrimaryRoot().toLowerCase(Locale.getDefault()) + "/download")
                        || fullPath.equals(StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault())
                                + "/download")) {
                    ReaderActionStats.record(25);
                } else if (fullPath.equals(StoragePaths.getPrimaryRoot().toLowerCase(Locale.getDefault()) + "/txt")
                        || fullPath.equals(StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault()) + "/txt")) {
                    ReaderActionStats.record(26);
                }

                // The folder is read by FileLoadTask under the activity's waiting display. Its
                // result reaches the activity's load handler as message 7040, not this method.
                activity.showWaiting(new FileLoadTask(this, curDirs));

                BookFileUtil.onOpenDirectory(curDirs);
            } else {
                // A file is handed to FileBrowserManager. Its path is saved as last_accessPath
                // only when the current root is the primary one and the path does not lie under
                // the secondary root.
                fileOperator.openFile(curDirs);

                /*-- 记录最后一次正确进入路径 --*/
                if (StoragePaths.getCurrentRoot().equals(StoragePaths.getPrimaryRoot())) {
                    final String rootPath = currentDir.getAbsolutePath();
                    if (!rootPath.toLowerCase(Locale.getDefault()).startsWith(
                            StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault()))) {
                        // commit() writes the preference before returning, on the calling thread.
                        activity.getSharedPreferences("setting", Activity.MODE_PRIVATE).edit()
                                .putString("last_accessPath", rootPath).commit();
                    }
                }

            }
        }
        // Clearing paused lets refresh() work again after pause(). FileLoadTask sets loading
        // itself while it reads.
        loading = false;
        paused = false;

        if (this.listener != null) {
            this.currentDir.getAbsolutePath();
        }
    }

    public static void reset() {
    }
}
