/*
 * Builds and maintains the bookshelf's in-memory list of BookItem entries and serves it to the
 * shelf panel. loadFolder either rescans a folder fully or, once a sorted list exists, patches it.
 * The full rescan runs collectFiles to list and record entries, mergeFiles to put folders first,
 * and toItems to build items recursively and register them by absolute path in
 * BookshelfItemStatusManager. The patch path applies file-observer events, registry sort orders
 * and favourites, then re-sorts only the folders it touched. getBooksAt, loadCover and getCovers
 * read from that list and the registry, and openBook hands a book with its stored reading position
 * to the panel. refreshPanel and destroyPanel do nothing until bindHead has created the panel.
 */
package com.qd.smreader.bookshelf.cover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookFileFilter;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.bookshelf.CoverLoader;
import com.qd.smreader.bookshelf.FilterResult;
import com.qd.smreader.bookshelf.ItemType;
import com.qd.smreader.bookshelf.ScanItem;
import com.qd.smreader.bookshelf.ShelfFileFilter;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.bookshelf.TaskQueue;
import com.qd.smreader.bookshelf.cache.BookCache;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfFileObserver;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfHeadView;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.zone.BookUpdateManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制器基类
 */
public class BookshelfController {

    /**
     * 更新管理器，提供书籍的章节数
     */
    public BookUpdateManager updateManager;

    /**
     * Source of the label string in showPokePackage, and the context for a panel that openBook
     * builds when none is bound.
     */
    protected Activity activity;

    /**
     * Created lazily by bindHead; refreshPanel and destroyPanel skip their work while it is null.
     */
    protected BookShelfPanel shelfPanel;

    /**
     * 封面读取任务队列
     */
    private TaskQueue taskQueue = null;

    /**
     * 封面缓存
     */
    private BookCache<BookItem, Bitmap> bitmapCache = new BookCache<BookItem, Bitmap>();

    Handler loadHandler = new LoadResultHandler(this);

    /**
     * Used only when collectFiles lists the storage roots; other folders use BookFileFilter.
     */
    private ShelfFileFilter fileFilter;

    /**
     * Top-level shelf list. getBooksAt returns this same list, so callers see later in-place
     * changes. A null or empty list forces a full rescan in loadFolder.
     */
    protected List<BookItem> books = new ArrayList<BookItem>();

    public BookshelfController() {
        // Builds the filter from the same three resource arrays as ShelfFileFilter(Context), but
        // through DisplayUtil's context.
        if (fileFilter == null) {
            String[] names = DisplayUtil.getContext().getResources().getStringArray(R.array.bookShelfFilter);
            String[] folders = DisplayUtil.getContext().getResources().getStringArray(R.array.bookShelfIncludeFolder);
            String[] suffixes = DisplayUtil.getContext().getResources().getStringArray(R.array.list_file);
            fileFilter = new ShelfFileFilter(names, folders, suffixes);
        }
        // The cover queue is created here and shared by loadCover, pauseLoading and the rescan in
        // loadFolder.
        taskQueue = new TaskQueue();
    }

    /**
     * 加载某一路径点下的文件列表信息
     *
     * @param currentDir 需要读取的路径
     * @return 是否读取成功
     */
    public final boolean loadFolder(File currentDir) {
        // Returns false only when the path is missing or is a file; every other path returns true,
        // even if nothing changed.
        if ((currentDir != null) && currentDir.exists() && (!currentDir.isFile())) {
            // An unsorted registry discards the current list, so the full-scan branch below always
            // runs in that state.
            if (!BookshelfItemStatusManager.getInstance().isSorted()) {
                books = null;
            }

            // 得到并显示当前目录的列表
            if (books == null || books.size() == 0) {
                // Pending cover loads belong to items about to be rebuilt, so they are dropped and
                // the queue is paused until loadCover enqueues again.
                taskQueue.clearTasks();
                taskQueue.pause();
                ArrayList<File> files = new ArrayList<File>();
                ArrayList<File> dirs = new ArrayList<File>();
                ArrayList<File> folders = new ArrayList<File>();
                // Besides filling the two lists, collectFiles records scan items and finishes the
                // scan for this folder.
                collectFiles(files, dirs, currentDir);
                files = (ArrayList<File>) mergeFiles(files, dirs);
                if (!BookshelfItemStatusManager.getInstance().isSorted()) {
                    // Runs before toItems, which asks the registry for positions to choose each
                    // folder's sort.
                    BookshelfItemStatusManager.getInstance().restoreStatuses();
                }
                books = toItems(files);
                // Sorting, the package entry and loadItems apply only to the bookshelf folder
                // itself; other folders keep the folders-then-files order.
                if (currentDir.getAbsolutePath().equals(StoragePaths.getBookshelfDir())) {
                    if (!BookshelfItemStatusManager.getInstance().isSorted()) {
                        // Without a sorted registry: default sort first, then the package entry at
                        // index 1, then loadItems with false.
                        BookFileUtils.defaultSort(currentDir.getAbsolutePath(), books);
                        showPokePackage(books, true);
                        BookshelfItemStatusManager.getInstance().loadItems(books, false);
                    } else {
                        // With a sorted registry, the package entry is first appended only if it
                        // has a stored position, so sortItems can place it; otherwise it is
                        // inserted at index 1 after sorting.
                        boolean flag = showPokePackage(books, false);
                        BookshelfItemStatusManager.getInstance().sortItems(books);
                        if (!flag) {
                            showPokePackage(books, true);
                        }
                        BookshelfItemStatusManager.getInstance().loadItems(books, true);
                    }
                }
            } else {
                // Incremental path: the list is kept and only changed paths are patched.
                // sortNeededDirs gathers the folders whose order must be recomputed, with the
                // bookshelf folder standing for the top list.
                HashMap<String, Boolean> sortNeededDirs = new HashMap<String, Boolean>();
                Map<String, Integer> pathEvents = BookshelfFileObserver.getInstance()
                        .getPathEvents();
                Map<String, Integer> map = BookshelfItemStatusManager.getInstance().getSortOrders();
                if (map == null) {
                    map = new HashMap<String, Integer>();
                }
                // Observer events are then put into the sort-orders map, so an event replaces an
                // entry for the same path.
                if (map.size() > 0 || pathEvents.size() > 0) {
                    // 合并变更信息
                    map.putAll(pathEvents);

                    // 遍历所有变更，移除或加入对应书目，并记录需要重新排序的文件夹
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        int type = entry.getValue();
                        String path = entry.getKey();
                        // 512：文件被删除
                        if (type == 512) {
                            BookItem oldBook = BookshelfItemStatusManager.getInstance()
                                    .getItem(path);
                            // Only acts when the registry holds an item for exactly this path;
                            // unknown paths are ignored.
                            if ((oldBook != null) && path.equals(oldBook.getPath())) {
                                if (oldBook.isDirectory()) {
                                    // 文件夹
                                    books.remove(oldBook);
                                    // A deleted folder leaves the top list and the registry; only
                                    // the folder's own path is unregistered.
                                    BookshelfItemStatusManager.getInstance()
                                            .removeItem(oldBook.getPath());
                                } else {
                                    String filePath = oldBook.getPath();
                                    String folderPath = BookFileUtils.getParentPath(filePath);
                                    // Files directly in the shelf folder, or outside it, sit in
                                    // the top list; files in a shelf subfolder sit in that
                                    // folder's children.
                                    if (folderPath.equals(StoragePaths.getBookshelfDir())
                                            || !folderPath.startsWith(StoragePaths.getBookshelfDir())) {
                                        books.remove(oldBook);
                                    } else {
                                        BookItem folderBook = BookshelfItemStatusManager.getInstance()
                                                .getItem(folderPath);
                                        if (folderBook != null) {
                                            folderBook.getChildren().remove(oldBook);
                                        }
                                    }
                                    BookshelfItemStatusManager.getInstance().removeItem(filePath);
                                }
                            }
                        } else if (type == 256) {
                            // 256：文件被创建
                            BookItem item = BookshelfItemStatusManager.getInstance()
                                    .getItem(path);
                            // A path that is already registered is skipped, so a repeated create
                            // event adds nothing.
                            if (item == null) {
                                File newFile = new File(path);
                                String folderPath = BookFileUtils.getParentPath(newFile.getAbsolutePath());
                                // If the registry has a position for the new item, the item is
                                // appended and its folder marked for re-sorting; without one it
                                // goes to the front.
                                Float order = BookshelfItemStatusManager.getInstance().getPosition(newFile.getAbsolutePath());
                                // Only folders created directly in the shelf folder are added;
                                // deeper folders are not handled by this branch.
                                if (newFile.isDirectory()
                                        && StoragePaths.getBookshelfDir().equals(folderPath)) {
                                    // 新文件夹
                                    BookItem newDir = new BookItem(newFile);
                                    // Children get the default sort when the folder has no
                                    // registry position, and the registry order otherwise.
                                    newDir.addChildren(loadChildren(newFile, order == null));
                                    BookshelfItemStatusManager.getInstance().putItem(newFile.getAbsolutePath(), newDir);
                                    initItem(newDir);
                                    if (order != null) {
                                        // 已有位置信息，需要对父文件夹进行重排序
                                        books.add(newDir);
                                        sortNeededDirs.put(StoragePaths.getBookshelfDir(), true);
                                    } else {
                                        books.add(0, newDir);
                                    }

                                    BookshelfItemStatusManager.getInstance().putItem(newFile.getAbsolutePath(), newDir);
                                } else if (newFile.isFile()) {
                                    // 在移入之前，如果是qdo，则需要判重，如果有重复，要删除书籍文件
                                    if (newFile.getAbsolutePath().endsWith(".qdo")) {
                                        String srcName = BookshelfItemStatusManager
                                                .getInstance().getPathByName(
                                                        newFile.getName());
                                        if (!TextUtils.isEmpty(srcName)) {
                                            if (newFile.getParent().equals(
                                                    StoragePaths.getBookshelfDir())) {
                                                BookItem srcBook = BookshelfItemStatusManager
                                                        .getInstance().getItem(
                                                                srcName);
                                                BookshelfItemStatusManager
                                                        .getInstance().removeItem(
                                                                srcName);
                                                srcBook.getFile().delete();

                                                // 父目录添加到待排区
                                                String srcFolderPath = BookFileUtils
                                                        .getParentPath(srcName);
                                                BookItem folderBook = BookshelfItemStatusManager
                                                        .getInstance().getItem(
                                                                srcFolderPath);
                                                if (null != folderBook) {
                                                    folderBook.getChildren()
                                                            .remove(srcBook);
                                                    sortNeededDirs.put(srcFolderPath,
                                                            true);
                                                }
                                            } else {
                                                newFile.delete();
                                                continue;
                                            }
                                        }
                                    }

                                    BookItem book = new BookItem(newFile);
                                    BookshelfItemStatusManager.getInstance().putItem(newFile.getAbsolutePath(), book);
                                    initItem(book);
                                    // Placement mirrors the folder case: the top list for files in
                                    // the shelf folder, the parent folder's children otherwise.
                                    if (StoragePaths.getBookshelfDir().equals(folderPath)) {
                                        // 新文件
                                        if (order != null) {
                                            // 已有位置信息，需要对父文件夹进行重排序
                                            books.add(book);
                                            sortNeededDirs.put(folderPath, true);
                                        } else {
                                            books.add(0, book);
                                        }
                                    } else {
                                        BookItem folderBook = BookshelfItemStatusManager
                                                .getInstance().getItem(folderPath);
                                        // If the parent folder has no registered item, the book
                                        // stays registered but appears in no list.
                                        if (order != null) {
                                            // 已有位置信息，父目录添加到待排区
                                            if (folderBook != null) {
                                                folderBook.getChildren().add(book);
                                                sortNeededDirs.put(folderPath, true);
                                            }
                                        } else if (folderBook != null) {
                                            folderBook.getChildren().add(0, book);
                                        }
                                    }

                                    BookshelfItemStatusManager.getInstance().putItem(newFile.getAbsolutePath(), book);
                                }
                            }
                        }
                    }
                }

                // 处理完毕清除资源
                pathEvents.clear();
                map.clear();

                // 处理新增文件
                List<File> newFiles = new ArrayList<File>();
                FavoriteManager favoriteManager = FavoriteManager.getInstance();
                // Favourites are reloaded only when the registry is dirty or they were never
                // loaded; otherwise newFiles stays empty and the loop below adds nothing.
                if (BookshelfItemStatusManager
                        .getInstance().isDirty() || !favoriteManager.isLoaded()) {
                    favoriteManager.load();
                    newFiles = favoriteManager.getFiles();
                    BookshelfItemStatusManager.getInstance().clearFilePaths();
                    for (File file : newFiles) {
                        BookshelfItemStatusManager.getInstance().addFilePath(file);
                    }
                    BookshelfItemStatusManager.getInstance().clearDirty();
                }

                for (File file : newFiles) {
                    BookItem item = BookshelfItemStatusManager
                            .getInstance().getItem(file.getAbsolutePath());
                    // Each favourite not yet registered becomes a top-level item, and any such
                    // addition marks the top list for re-sorting.
                    if (item == null) {
                        item = new BookItem(file);
                        BookshelfItemStatusManager.getInstance()
                                .putItem(file.getAbsolutePath(), item);
                        initItem(item);
                        // 已有位置信息的放到末尾，之后重排序
                        if (BookshelfItemStatusManager
                                .getInstance().getPosition(file.getAbsolutePath()) != null) {
                            books.add(item);
                        } else {
                            books.add(0, item);
                        }
                        sortNeededDirs.put(StoragePaths.getBookshelfDir(), true);
                    }
                }

                // 书架目录下需要重新排序的文件夹
                List<String> errorFolders = BookshelfItemStatusManager.getInstance().getFolderList();
                if (errorFolders != null && errorFolders.size() > 0) {
                    for (String errorFolder : errorFolders) {
                        if (errorFolder.startsWith(StoragePaths.getBookshelfDir())) {
                            sortNeededDirs.put(errorFolder, true);
                        }
                    }
                    errorFolders.clear();
                }

                // 变更的目录排序
                if (sortNeededDirs.size() > 0) {
                    for (Map.Entry<String, Boolean> entry : sortNeededDirs.entrySet()) {
                        String path = entry.getKey();
                        // The shelf path re-sorts the top list. Any other path re-sorts its
                        // registered folder's children, and is skipped if it is not registered.
                        if (path.equals(StoragePaths.getBookshelfDir())) {
                            BookshelfItemStatusManager.getInstance().sortItems(books);
                        } else {
                            BookItem item = BookshelfItemStatusManager
                                    .getInstance().getItem(path);
                            if (item != null) {
                                BookshelfItemStatusManager
                                        .getInstance().sortItems(item.getChildren());
                            }
                        }
                    }
                    // loadItems runs once after all the sorts, and only when something was marked.
                    BookshelfItemStatusManager.getInstance().loadItems(books, true);
                    sortNeededDirs.clear();
                }
            }

            if (null != shelfPanel) {
                BookShelfPanel panel = shelfPanel;
                books.size();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 读取指定文件夹中的列表信息
     *
     * @param dir     文件夹
     * @param preSort 初次读取，需要置换位置
     * @return 书目列表
     */
    private List<BookItem> loadChildren(File dir, boolean preSort) {
        // A non-directory yields an empty list. toItems calls back here for each subfolder, so
        // nested folders are loaded recursively, and every level also records its scan items
        // through collectFiles.
        List<BookItem> result = new ArrayList<BookItem>();
        if (dir.isDirectory()) {
            ArrayList<File> files = new ArrayList<File>();
            ArrayList<File> dirs = new ArrayList<File>();
            ArrayList<File> folders = new ArrayList<File>();
            collectFiles(files, dirs, dir);
            files = (ArrayList<File>) mergeFiles(files, dirs);
            result = toItems(files);
            // preSort is true when the folder has no registry position, so the default sort for
            // its path is used instead of the registry order.
            if (preSort) {
                BookFileUtils.defaultSort(dir.getAbsolutePath(), result);
            } else {
                BookshelfItemStatusManager
                        .getInstance().sortItems(result);
            }
        }
        return result;
    }

    /**
     * 根据title/path显示获取当前的书目信息
     *
     * @return 书目列表
     */
    public final List<BookItem> getBooksAt(String title) {
        List<BookItem> result;
        // The classifier view is a new list: a root entry first, one entry per top-level folder,
        // then the unclassified entry last. For example, a shelf with folders A and B yields four
        // entries.
        if ("bookshelf:classifier".equals(title)) {
            result = new ArrayList<BookItem>();

            // 添加一个根目录的书目
            BookItem rootItem = new BookItem(new File(StoragePaths.getBookshelfDir()));
            rootItem.markAsClassifier();
            result.add(rootItem);

            // 添加所有的文件夹
            File dir = null;
            BookItem dirItem = null;
            for (BookItem item : books) {
                if (item.isDirectory()) {
                    dir = item.getFile();
                    // A fresh item per folder carries the classifier mark, leaving the folder item
                    // in books unmarked; both share the same child objects.
                    dirItem = new BookItem(dir);
                    dirItem.addChildren(item.getChildren());
                    dirItem.markAsClassifier();
                    result.add(dirItem);
                }
            }

            // 添加未分类的书籍
            File classDir = new File(BookFileUtils.getUnclassifiedPath(StoragePaths.getBookshelfDir()));
            BookItem classItem = new BookItem(classDir);
            classItem.markAsClassifier();
            result.add(classItem);
        } else {
            // The shelf path, compared without case, returns the live top list. Any other title
            // returns a registered folder's own children list, or null if the title is unknown.
            if (StoragePaths.getBookshelfDir().equalsIgnoreCase(title)) {
                result = books;
            } else {
                BookItem item = BookshelfItemStatusManager.getInstance().getItem(title);
                if (item != null) {
                    result = item.getChildren();
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 获取封面，如果本地有则直接返回，如果没有则加入任务队列等待读取
     *
     * @param book     需要获得封面的书籍
     * @param view     封面显示对应的视图
     * @param queued   本地没有封面时是否加入任务队列读取
     * @param callback 异步读取封面回调函数
     */
    public final void loadCover(BookItem book, View view, boolean queued, CoverLoadCallback callback) {
        // Cache hits are delivered straight to the callback.
        if (bitmapCache.get(book) != null) {
            callback.onCoverLoaded(book, view, bitmapCache.get(book));
        } else {
            // Without a callback or a view, a cache miss does nothing.
            if (callback != null && view != null) {
                Bitmap cover = null;
                if (book.getFile().isDirectory()) {
                    callback.onCoverLoaded(book, view, null);
                } else {
                    // Built-in covers are read synchronously. If that fails, the callback first
                    // gets null, and when queued is set a background task is added unless
                    // CoverLoader is already loading that path.
                    if (BookFileUtils.hasBuiltInCover(book.getFile().getAbsolutePath())) {
                        cover = BookFileUtils.readCover(book, true);
                        if (cover != null && (!cover.isRecycled())) {
                            bitmapCache.put(book, cover);
                            callback.onCoverLoaded(book, view, cover);
                        } else {
                            callback.onCoverLoaded(book, view, null);
                            if (queued) {
                                CoverLoader.getInstance();
                                if (!CoverLoader.isLoading(book.getFile().getAbsolutePath())
                                        && (taskQueue != null)) {
                                    File file = book.getFile();
                                    CoverLoadTask task = new CoverLoadTask(this, file, book, view, callback);
                                    taskQueue.enqueueAndResume(task);
                                }
                            }
                        }
                    } else {
                        // Books without a built-in cover use a cover file at getCoverPath, if it
                        // exists and decodes; these books are never queued.
                        if (new File(BookFileUtils.getCoverPath(book.getFile().getAbsolutePath())).exists()) {
                            cover = BookFileUtils.readCover(book, false);
                            if (cover != null && !cover.isRecycled()) {
                                bitmapCache.put(book, cover);
                                callback.onCoverLoaded(book, view, cover);
                                return;
                            }
                        }
                        callback.onCoverLoaded(book, view, null);
                    }
                }
            }
        }
    }

    /**
     * 获取文件夹的封面列表
     *
     * @param book 需要获得封面的书籍/文件夹
     * @return 文件夹的封面列表
     */
    public final List<Bitmap> getCovers(BookItem book) {
        List<Bitmap> result = new ArrayList<Bitmap>();
        List<BookItem> children = book.getChildren();
        int size = children.size();
        // Returns at most four bitmaps, one per leading child: 6 children give 4 bitmaps and 2
        // children give 2. Missing or recycled covers are replaced by the default cover's bitmap,
        // and only real covers are cached.
        if (size > 4) {
            size = 4;
        }

        BookItem item = null;
        Bitmap cover = null;
        for (int i = 0; i < size; ++i) {
            item = children.get(i);
            cover = BookFileUtils.readCover(item, true);
            if (cover != null && (!cover.isRecycled())) {
                bitmapCache.put(item, cover);
            }
            if (cover == null || cover.isRecycled()) {
                cover = ((BitmapDrawable) getDefaultCover()).getBitmap();
            }
            result.add(cover);
        }
        return result;
    }

    /**
     * 获取默认的封面
     *
     * @return 默认封面
     */
    public static Drawable getDefaultCover() {
        // Loaded from resources through the application context on each call; getCovers casts the
        // result to BitmapDrawable.
        return ApplicationInit.appContext.getResources().getDrawable(R.drawable.shelf_default_cover);
    }

    /**
     * 打开书籍: through the panel's dispatcher, which picks the viewer by file type
     *
     * @param book 书目
     */
    public void openBook(BookItem book) {
        FavoriteBook favorite = new FavoriteBook();
        favorite.setPath(book.getPath());
        favorite.setBookName(book.getName());
        // A book read before opens where the reader left it, as saved in the reading history.
        FavoriteDatabase database = new FavoriteDatabase();
        // If the database fails to open, the book opens with no stored position. close runs in
        // finally, even when getRecord throws.
        if (database.open()) {
            try {
                HistoryRecord record = database.getRecord(book.getPath());
                if (record != null) {
                    favorite.setLocation(record.getLocation());
                    favorite.setSectOffset(record.getOffset());
                    favorite.setActualOffset(record.getLineOffset());
                }
            } finally {
                database.close();
            }
        }
        // Uses the bound panel, or a new one on the activity when bindHead has not run.
        BookShelfPanel panel = shelfPanel != null ? shelfPanel : new BookShelfPanel(activity);
        panel.openBook(favorite);
    }

    /**
     * 暂停封面读取; loadCover resumes it when it queues a cover
     */
    public final void pauseLoading() {
        taskQueue.pause();
    }

    /**
     * 读取文件列表
     *
     * @param filesOut 返回文件列表
     * @param dirsOut  返回文件夹列表
     * @param dir      指定根目录
     */
    private void collectFiles(List<File> filesOut, List<File> dirsOut, File dir) {
        // The shelf roots are compared case-insensitively.
        boolean isRootDir = dir.getAbsolutePath().equalsIgnoreCase(
                StoragePaths.getRootPath())
                || dir.getAbsolutePath().equalsIgnoreCase(
                StoragePaths.getSecondaryRoot());

        // Both outputs are cleared first, so the lists hold only this folder's entries.
        filesOut.clear();
        dirsOut.clear();

        if (isRootDir) {
            for (int i = 0; i <= 0; ++i) {
                File[] entries = dir.listFiles();
                if (entries != null && entries.length > 0) {
                    FilterResult result = FilterResult.NoNeed;
                    for (int j = 0; j < entries.length; ++j) {
                        // Only NeedDisplay entries are kept, so folders that ShelfFileFilter
                        // includes without showing are dropped from the root listing.
                        result = fileFilter.filter(entries[j]);
                        if (result == FilterResult.NeedDisplay) {
                            if (entries[j].isFile()) {
                                filesOut.add(entries[j]);
                            } else {
                                dirsOut.add(entries[j]);
                            }
                        }
                    }
                }
            }
            if (null != filesOut) {
                // 加入收藏的文件
                FavoriteManager favoriteManager = FavoriteManager.getInstance();
                if (!favoriteManager.isLoaded()) {
                    favoriteManager.load();
                }
                // Favourite files are appended after filtering, so they bypass ShelfFileFilter;
                // the registry's file-path list is rebuilt from them first.
                List<File> favoriteFiles = favoriteManager.getFiles();
                BookshelfItemStatusManager.getInstance().clearFilePaths();
                for (File file : favoriteFiles) {
                    BookshelfItemStatusManager.getInstance().addFilePath(file);
                }
                filesOut.addAll(favoriteFiles);
            }
        } else {
            // Non-root folders get no favourites, and they use BookFileFilter instead of
            // ShelfFileFilter.
            File[] files = AssetCopier
                    .listFiles(dir, new BookFileFilter(DisplayUtil.getContext()), false,
                            true, true);
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isFile()) {
                        filesOut.add(files[i]);
                    } else {
                        dirsOut.add(files[i]);
                    }
                }
            }
        }

        // A flagged folder keeps hidden entries. Otherwise the list feeding the scan items is
        // replaced by the folder's non-hidden files followed by its non-hidden folders.
        boolean ignoreFlag = BookFileUtil.isFlagged(dir.getAbsolutePath(), false);
        if (filesOut != null) {
            // 过滤
            List<File> filterFiles = new ArrayList<File>();
            int count = filesOut.size();
            if (!ignoreFlag) {
                for (int i = 0; i < count; ++i) {
                    if (!BookFileUtil.isHidden(filesOut.get(i).getAbsolutePath())) {
                        filterFiles.add(filesOut.get(i));
                    }
                }
                count = dirsOut.size();

                for (int i = 0; i < count; ++i) {
                    if (!BookFileUtil.isHidden(dirsOut.get(i).getAbsolutePath())) {
                        filterFiles.add(dirsOut.get(i));
                    }
                }

                filesOut = filterFiles;
            }

            count = filesOut.size();
            String path = null;
            // One timestamp is shared by every scan item of this pass.
            long hashtime = System.currentTimeMillis();
            ArrayList<ScanItem> items = new ArrayList<ScanItem>();
            for (int i = 0; i < count; ++i) {
                path = filesOut.get(i).getAbsolutePath();

                // 隐藏掉的书籍文件不入库
                if (ignoreFlag || !BookFileUtil.isHidden(path)) {
                    items.add(BookFileUtil
                            .createScanItem(path, hashtime, ItemType.NEW));
                }
            }
            // All items are saved in one call before their statuses are updated one by one.
            BookFileUtil.saveScanItems(items);

            for (ScanItem item : items) {
                BookFileUtil.updateStatus(item.path, item.status);
            }
        }

        // finishScan runs for every folder, even when the listing was empty.
        BookFileUtil.finishScan(dir);
    }

    /**
     * 整理为一个文件列表
     *
     * @param filesOut 文件列表
     * @param dirsOut  文件夹列表
     * @return 合并后列表
     */
    private static List<File> mergeFiles(List<File> filesOut, List<File> dirsOut) {
        // Returns a new list with folders before files: dirs [A] and files [b.txt] give [A,
        // b.txt].
        List<File> files = new ArrayList<File>();
        files.addAll(dirsOut);
        files.addAll(filesOut);
        return files;
    }

    /**
     * 转换为书目列表
     *
     * @param libs 原始数据列表
     * @return 转化后的书目列表
     */
    private List<BookItem> toItems(List<File> libs) {
        List<BookItem> items = new ArrayList<BookItem>();
        for (File lib : libs) {
            BookItem item = new BookItem(lib);
            if (lib.isDirectory()) {
                // A folder gets the default child sort only when the registry has no position for
                // it.
                boolean preSort = true;
                if (BookshelfItemStatusManager.getInstance()
                        .getPosition(lib.getAbsolutePath()) != null) {
                    preSort = false;
                }
                item.addChildren(loadChildren(lib, preSort));
            }
            // Registering by absolute path lets the incremental branch of loadFolder and
            // getBooksAt find the item later.
            BookshelfItemStatusManager.getInstance()
                    .putItem(lib.getAbsolutePath(), item);
            initItem(item);
            items.add(item);
        }
        return items;
    }

    /**
     * 初始化书籍信息
     *
     * @param item 书籍
     */
    private void initItem(BookItem item) {
        String key = item.getFile().getAbsolutePath();
        item.setDisplayName(BookFileUtil.getDisplayName(key));
        // The flag is stored as 1 when BookFileUtil reports the path as flagged, else 0; folders
        // are checked with the directory argument set.
        item.setFlag(BookFileUtil.isFlagged(key, item.getFile().isDirectory()) ? 1
                : 0);
        updateChapterNum(item);
    }

    /**
     * 更新章节信息
     *
     * @param item 书籍
     */
    protected final void updateChapterNum(BookItem item) {
        // Without an update manager the chapter count stays at 0. The count is kept by online book
        // id, and the cell shows the update count.
        if (updateManager != null) {
            // getChapterNum is keyed by BookFileUtil's book key for the path, and the result is
            // stored as the update count, not as chapterNum.
            item.setUpdateCount(updateManager.getChapterNum(BookFileUtil.getBookKey(item.getFile()
                    .getAbsolutePath())));
        }
    }

    /**
     * 获取面板
     *
     * @return 面板
     */
    public final BookShelfPanel getShelfPanel() {
        return shelfPanel;
    }


    /**
     * 附加到活动
     */
    public void bindHead(BookshelfHeadView mHeadView,BookshelfHeadView mFooterView, SuperBookshelfActivity context) {

        // An existing panel is reused, but createView runs again on every call.
        if (shelfPanel == null) {
            shelfPanel = new BookShelfPanel(context);
        }

        View panelView = shelfPanel.createView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The view from createView goes into the head view, pinned to its bottom edge; the panel
        // view goes into the footer at full width and wrapped height.
        mHeadView.addView(panelView,param);
        mFooterView.addView(shelfPanel.getPanelView(),params);

    }

    /**
     * 刷新面板
     */
    public final void refreshPanel() {
        if (shelfPanel != null) {
            shelfPanel.refresh(false, true);
        }
    }

    private boolean showPokePackage(List<BookItem> books, boolean first) {
        boolean isShow;
        // The entry is shown only when the USERDATA store's isParkageShow value is true; the value
        // defaults to false.
        isShow = (Boolean) CacheStore.get("USERDATA", "isParkageShow",
                false, boolean.class);
        if (isShow) {
            // The package entry is a BookItem with no file, titled from a string resource.
            BookItem book = new BookItem(null);
            book.setTitle(activity.getString(R.string.label_poke_package));
            // On the first pass the entry goes at index 1, or alone into an empty list: for
            // example, [A, B] becomes [A, pkg, B].
            if (first) {
                if (null != books && books.size() > 0) {
                    books.add(1, book);
                } else if (null != books && books.size() == 0) {
                    books.add(book);
                }
                return true;
            } else if ((Float) CacheStore
                    .get("bookshelf", book.getPath(), -100,
                            float.class) != -100) {
                // Otherwise the entry is appended only when the bookshelf store holds a position
                // for its path, with -100 being the default read back when none is stored. The
                // return value tells loadFolder whether to insert it later.
                books.add(book);
                return true;
            }
        }
        return false;
    }

    public final void destroyPanel() {
        // Releases the panel's ads only when a panel exists.
        if (shelfPanel != null) {
            shelfPanel.destroyAds();
        }
    }

}
