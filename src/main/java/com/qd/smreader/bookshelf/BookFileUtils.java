package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File work of the shelf: paths and names, covers in the cover cache, ordering, moving and
 * deleting books, and the desktop shortcut of a book.
 */
public final class BookFileUtils {

    /** Formats whose file holds its own cover picture. */
    private static final String[] BUILT_IN_COVER_SUFFIXES = {".epub"};

    private BookFileUtils() {
    }

    /** The screen of the shelf tab. */
    public static Class<?> getShelfActivityClass() {
        return NewBookshelf.class;
    }

    /** The shelf is set up once its folder on the card exists. */
    public static boolean isInitialized(Context context) {
        File root = new File(StoragePaths.getRootPath());
        return root.isDirectory();
    }

    /** Forgets the shelf's order in memory; the next load reads the card and the saved order. */
    public static void refresh() {
        BookshelfItemStatusManager.getInstance().saveStatuses();
    }

    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return new File(path).getParent();
    }

    /** The last part of a path or an address: "/a/b.txt" and "http://h/b.txt?x" give "b.txt". */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0 && name.contains("://")) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static boolean isAvailable(File file) {
        return file != null && file.exists() && file.canRead();
    }

    /** The books of a folder, its sub-folders left out; null when it cannot be read. */
    public static ArrayList<File> listBookFiles(File folder) {
        File[] files = folder.listFiles(new BookFileFilter(ApplicationInit.appContext));
        if (files == null) {
            return null;
        }
        ArrayList<File> result = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile()) {
                result.add(file);
            }
        }
        return result;
    }

    /** The default order of a listing: folders first, then the newest entries first. */
    public static void defaultSort(String dirPath, List<BookItem> items) {
        Collections.sort(items, new Comparator<BookItem>() {
            @Override
            public int compare(BookItem a, BookItem b) {
                if (a.isFolder() != b.isFolder()) {
                    return a.isFolder() ? -1 : 1;
                }
                long ta = a.getFile() != null ? a.getFile().lastModified() : 0;
                long tb = b.getFile() != null ? b.getFile().lastModified() : 0;
                return ta == tb ? a.getName().compareToIgnoreCase(b.getName()) : (ta > tb ? -1 : 1);
            }
        });
    }

    /**
     * Sorts a folder's books and its folders in the shelf's order: the entries placed by hand first,
     * in their places, then the others by the sort setting (0 newest first, 1 by name, 2 read last
     * first; order 1 reverses it).
     */
    public static void sortFiles(String folderPath, List<File> files, List<File> folders) {
        Comparator<File> order = shelfOrder();
        Collections.sort(files, order);
        Collections.sort(folders, order);
    }

    private static Comparator<File> shelfOrder() {
        final BookshelfItemStatusManager manager = BookshelfItemStatusManager.getInstance();
        final int type = SettingManager.getInstance().getSortType();
        final boolean reversed = SettingManager.getInstance().getSortOrder() == 1;
        final Map<String, Integer> readRanks = type == 2 ? readRanks() : null;
        return new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                boolean placedA = manager.getPosition(a.getAbsolutePath()) != null;
                boolean placedB = manager.getPosition(b.getAbsolutePath()) != null;
                if (placedA && placedB) {
                    return manager.comparePosition(a.getAbsolutePath(), b.getAbsolutePath());
                }
                if (placedA != placedB) {
                    return placedA ? -1 : 1;
                }
                int result = 0;
                if (type == 1) {
                    result = a.getName().compareToIgnoreCase(b.getName());
                } else if (type == 2) {
                    Integer rankA = readRanks.get(a.getAbsolutePath());
                    Integer rankB = readRanks.get(b.getAbsolutePath());
                    result = (rankA != null ? rankA : Integer.MAX_VALUE) - (rankB != null ? rankB : Integer.MAX_VALUE);
                }
                if (result == 0 && a.lastModified() != b.lastModified()) {
                    result = a.lastModified() > b.lastModified() ? -1 : 1;
                }
                return reversed ? -result : result;
            }
        };
    }

    /** The books of the reading history by their rank, 0 for the one read last. */
    private static Map<String, Integer> readRanks() {
        Map<String, Integer> ranks = new HashMap<String, Integer>();
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.queryHistory();
                // The newest rows come last.
                if (cursor != null && cursor.moveToLast()) {
                    do {
                        String path = cursor.getString(0);
                        if (path != null && !ranks.containsKey(path)) {
                            ranks.put(path, ranks.size());
                        }
                    } while (cursor.moveToPrevious());
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
        return ranks;
    }

    /** Puts the folders before the books, into files. */
    public static void mergeFiles(List<File> folders, List<File> files) {
        files.addAll(0, folders);
    }

    /** Shows a book's name, its suffix dropped, in the width of a shelf cell. */
    public static void setBookName(String path, TextView view, int width) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot > 0 && !new File(path).isDirectory()) {
            name = name.substring(0, dot);
        }
        view.setMaxWidth(width);
        view.setSingleLine(true);
        view.setText(name);
    }

    /** The wide shelf layout fits screens whose width gives at least four cells of the style. */
    public static boolean useWideLayout(int width, int height, int shelfStyle) {
        float density = ApplicationInit.appContext.getResources().getDisplayMetrics().density;
        int cell = (int) ((shelfStyle == 1 ? 90 : 120) * density);
        return width > height && width / cell >= 4;
    }

    /** The "unclassified" entry of the classifier: a folder of that name in the shelf folder. */
    public static String getUnclassifiedPath(String shelfDir) {
        return shelfDir + File.separator + ApplicationInit.appContext.getString(R.string.label_unclassified);
    }

    /** A folder name not yet used in the given folder: "New folder", "New folder 2", ... */
    public static String generateName(String dirPath) {
        String base = ApplicationInit.appContext.getString(R.string.label_new_folder);
        String name = base;
        for (int i = 2; new File(dirPath, name).exists(); i++) {
            name = base + " " + i;
        }
        return name;
    }

    /**
     * The folder two shelf entries are merged into: the target's own folder when it is one,
     * else a new folder of the given name beside the target.
     */
    public static File resolveFolder(String toParent, String fromParent, String name) {
        String parent = !TextUtils.isEmpty(toParent) ? toParent : fromParent;
        if (TextUtils.isEmpty(parent)) {
            parent = StoragePaths.getRootPath();
        }
        File folder = new File(parent, name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Moves the files into the folder, a number added to a name already there. The handler, when
     * given, hears message 0 with the count of moved files.
     */
    public static void moveFiles(File folder, List<File> files, Handler handler) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        int moved = 0;
        for (File file : files) {
            if (file == null || !file.exists() || folder.equals(file.getParentFile())) {
                continue;
            }
            File target = new File(folder, file.getName());
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            for (int i = 1; target.exists(); i++) {
                target = new File(folder, dot > 0 ? name.substring(0, dot) + i + name.substring(dot) : name + i);
            }
            if (file.renameTo(target)) {
                File cover = new File(getCoverPath(file.getAbsolutePath()));
                if (cover.exists()) {
                    cover.renameTo(new File(getCoverPath(target.getAbsolutePath())));
                }
                moved++;
            }
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, moved, 0));
        }
    }

    /**
     * Deletes a book or a folder of books from the card with their covers, and lets the shelf,
     * the bookmarks and the reading history forget them. The activity and the handler, when
     * given, are told of a failure (a toast) and of the end (message 0).
     */
    public static void deleteBook(Activity activity, Handler handler, File file, ShelfAdapter adapter,
            BookMarkDao bookMarkDao, FavoriteDatabase favoriteDatabase) {
        if (file == null) {
            return;
        }
        List<String> deleted = new ArrayList<String>();
        boolean ok = deleteRecursive(file, deleted);
        for (String path : deleted) {
            if (adapter != null) {
                adapter.onDeleted(path);
            }
            try {
                if (bookMarkDao != null) {
                    bookMarkDao.open();
                    bookMarkDao.deleteBookmarks(path);
                    bookMarkDao.close();
                }
                if (favoriteDatabase != null) {
                    favoriteDatabase.open();
                    favoriteDatabase.deleteHistory(path);
                    favoriteDatabase.close();
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        if (!ok && activity != null) {
            Toast.makeText(activity, activity.getString(R.string.file_delete_failed,
                    file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /** Takes the entry at index out of the listing and deletes it, as deleteBook does. */
    public static void deleteFile(List<File> files, int index, ShelfAdapter adapter, BookMarkDao bookMarkDao,
            FavoriteDatabase favoriteDatabase) {
        if (files != null && index >= 0 && index < files.size()) {
            deleteBook(null, null, files.remove(index), adapter, bookMarkDao, favoriteDatabase);
        }
    }

    /** The question of the delete dialog for a book or a folder. */
    public static String getDeleteMessage(File file, Context context) {
        if (file == null) {
            return "";
        }
        return context.getString(file.isDirectory() ? R.string.shelf_delete_folder_msg : R.string.shelf_delete_book_msg,
                file.getName());
    }

    public static final int RENAME_OK = 0;
    public static final int RENAME_FAILED = -1;

    /**
     * Renames a book or a folder with its cover; the shelf adapters among the sources forget the old
     * path.
     */
    public static int rename(File file, String newPath, List<Object> sources) {
        File target = new File(newPath);
        if (file == null || !file.exists() || target.exists() || !file.renameTo(target)) {
            return RENAME_FAILED;
        }
        File cover = new File(getCoverPath(file.getAbsolutePath()));
        if (cover.exists()) {
            cover.renameTo(new File(getCoverPath(target.getAbsolutePath())));
        }
        if (sources != null) {
            for (Object source : sources) {
                if (source instanceof ShelfAdapter) {
                    ((ShelfAdapter) source).onDeleted(file.getAbsolutePath());
                }
            }
        }
        return RENAME_OK;
    }

    private static boolean deleteRecursive(File file, List<String> deleted) {
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteRecursive(child, deleted);
                }
            }
        }
        String path = file.getAbsolutePath();
        if (!file.exists() || file.delete()) {
            deleted.add(path);
            new File(getCoverPath(path)).delete();
        } else {
            ok = false;
        }
        return ok;
    }

    // ---- covers ----

    public static boolean hasBuiltInCover(String path) {
        String lower = path.toLowerCase();
        for (String suffix : BUILT_IN_COVER_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** The cache file of a named cover. */
    public static String getCoverCachePath(String name) {
        return StoragePaths.getPath("/download/cover/" + name + ".png");
    }

    /** The cache file of a book's cover, whether it exists or not. */
    public static String getCoverPath(String bookPath) {
        return getCoverCachePath(DigestUtils.md5Hex(bookPath));
    }

    public static void saveCover(Bitmap bitmap, String name) throws IOException {
        File file = new File(getCoverCachePath(name));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * The cover of a book from the cover cache, or null. A book whose cover lies in its file has
     * it in the cache once extracted; builtIn asks for that cover only.
     */
    public static Bitmap readCover(BookItem book, boolean builtIn) {
        if (book == null || book.getFile() == null || book.isFolder()) {
            return null;
        }
        String path = book.getFile().getAbsolutePath();
        if (builtIn && !hasBuiltInCover(path)) {
            return null;
        }
        File cover = new File(getCoverPath(path));
        if (!cover.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(cover.getAbsolutePath(), options);
    }

    /** Puts a shortcut on the home screen that opens the book in the reader. */
    public static void createShortcut(Activity activity, File file, Bitmap icon) {
        Intent open = new Intent(activity, TextViewerActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.putExtra("absolutePath", file.getAbsolutePath());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // one shortcut a book: its path is the shortcut's id
        ShortcutInfo.Builder shortcut = new ShortcutInfo.Builder(activity, file.getAbsolutePath());
        shortcut.setShortLabel(dot > 0 ? name.substring(0, dot) : name);
        shortcut.setIntent(open);
        if (icon != null) {
            shortcut.setIcon(Icon.createWithBitmap(Bitmap.createScaledBitmap(icon, 96, 128, true)));
        } else {
            shortcut.setIcon(Icon.createWithResource(activity, R.drawable.shelf_default_cover));
        }
        activity.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut.build(), null);
        Toast.makeText(activity, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
    }
}
