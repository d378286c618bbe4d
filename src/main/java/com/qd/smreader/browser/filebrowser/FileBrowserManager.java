package com.qd.smreader.browser.filebrowser;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookFileFilter;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.bookshelf.ShelfAdapter;
import com.qd.smreader.browser.iconifiedText.IconifiedText;
import com.qd.smreader.browser.sort.FileNameComparator;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.DialogBuilder;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The file work of the local file browser: listing folders and books, searching, opening a book
 * in its viewer and deleting it.
 */
public final class FileBrowserManager {

    /** The book opened from a file list last. */
    public static File currentFile;

    private static final String[] SYSTEM_FOLDERS = {"Android", "LOST.DIR", "DCIM", "data", "system"};

    private final Activity activity;

    private FileBrowserManager(Activity activity) {
        this.activity = activity;
    }

    public static FileBrowserManager getInstance(Activity activity) {
        return new FileBrowserManager(activity);
    }

    /** Folders of the system on the card, which are never deleted from the shelf. */
    public static boolean isSystemFolder(File file) {
        if (file == null || !file.isDirectory()) {
            return false;
        }
        File storage = Environment.getExternalStorageDirectory();
        if (storage != null && storage.equals(file.getParentFile())) {
            for (String name : SYSTEM_FOLDERS) {
                if (name.equalsIgnoreCase(file.getName())) {
                    return true;
                }
            }
        }
        return file.getName().startsWith(".");
    }

    /** The folders and books of a folder (all files with showAll), folders first, by name. */
    public File[] listFiles(File dir, boolean searchMode, boolean showAll) {
        final FileFilter books = new BookFileFilter(activity);
        final boolean all = showAll;
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isHidden() || file.getName().startsWith(".")) {
                    return false;
                }
                return file.isDirectory() || (all ? books.accept(file) : books.accept(file) && file.length() > 0);
            }
        });
        if (files != null) {
            Arrays.sort(files, new FileNameComparator());
        }
        return files;
    }

    /** The entries of a folder whose name does not start with the hidden prefix; never null. */
    public static File[] listFiles(File dir, final String hiddenPrefix) {
        File[] files = dir == null ? null : dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return TextUtils.isEmpty(hiddenPrefix) || !file.getName().startsWith(hiddenPrefix);
            }
        });
        return files == null ? new File[0] : files;
    }

    /**
     * The shelf's sort dialog: a choice of the sort (the types of R.array.shelf_sort_types); the sort
     * in use chosen again reverses its order. The listener hears the choice once it is saved.
     */
    public static CustomDialog createSortDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new DialogBuilder(activity).setTitle(R.string.shelf_sort_title)
                .setSingleChoiceItems(R.array.shelf_sort_types, SettingManager.getInstance().getSortType(),
                        new SortChoiceListener(listener))
                .create();
    }

    /** Marks the sort in use before the dialog shows again. */
    public static void prepareSortDialog(CustomDialog dialog) {
        ListView list = dialog.getWindow() == null ? null : findList(dialog.getWindow().getDecorView());
        if (list != null) {
            list.setItemChecked(SettingManager.getInstance().getSortType(), true);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The books below dir whose name holds the keyword, ignoring case. */
    public static File[] searchFiles(File dir, String keyword) {
        List<File> found = new ArrayList<File>();
        if (dir != null && !TextUtils.isEmpty(keyword)) {
            search(dir, keyword.toLowerCase(Locale.getDefault()), new BookFileFilter(DisplayUtil.getContext()),
                    found, 0);
        }
        File[] result = found.toArray(new File[found.size()]);
        Arrays.sort(result, new FileNameComparator());
        return result;
    }

    private static void search(File dir, String keyword, FileFilter filter, List<File> found, int depth) {
        File[] files = dir.listFiles(filter);
        if (files == null || depth > 8) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                search(file, keyword, filter, found, depth + 1);
            } else if (file.getName().toLowerCase(Locale.getDefault()).contains(keyword)) {
                found.add(file);
            }
        }
    }

    /** Parts a listing of curDir into its folders and its files. */
    public static void separateFiles(File curDir, File[] files, List<File> folders, List<File> subFiles) {
        folders.clear();
        subFiles.clear();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                folders.add(file);
            } else {
                subFiles.add(file);
            }
        }
    }

    /** Entries for books, an icon by their type; the text is the name, the info the path. */
    public static void toFileItems(List<File> files, List<IconifiedText> out, File rootDir) {
        for (File file : files) {
            out.add(new IconifiedText(iconOf(file), file.getName(), file.getAbsolutePath()));
        }
    }

    public static void toFolderItems(List<File> folders, List<IconifiedText> out, File rootDir) {
        Drawable icon = DisplayUtil.getContext().getResources().getDrawable(R.drawable.folder);
        for (File folder : folders) {
            out.add(new IconifiedText(icon, folder.getName(), folder.getAbsolutePath()));
        }
    }

    /** The list shown: folders, then books. */
    public static void mergeItems(List<IconifiedText> items, List<IconifiedText> dirs, List<IconifiedText> files) {
        items.addAll(dirs);
        items.addAll(files);
    }

    private static Drawable iconOf(File file) {
        String name = file.getName();
        int icon;
        if (DisplayUtil.matchesFileEnding(name, R.array.fileEndingImage)) {
            icon = R.drawable.image;
        } else if (DisplayUtil.matchesFileEnding(name, R.array.fileEndingHTML)) {
            icon = R.drawable.html;
        } else {
            icon = R.drawable.text;
        }
        return DisplayUtil.getContext().getResources().getDrawable(icon);
    }

    /** Opens a book in the viewer for its type, as the shelf does. */
    public void openFile(File file) {
        if (file == null) {
            return;
        }
        currentFile = file;
        FavoriteBook book = new FavoriteBook();
        book.setPath(file.getAbsolutePath());
        book.setBookName(file.getName());
        new BookShelfPanel(activity).openBook(book);
    }

    /** Deletes a book or a folder of books, with its covers, bookmarks and reading history. */
    public void delete(File file) {
        BookFileUtils.deleteBook(activity, null, file, new ShelfAdapter(activity), new BookMarkDao(),
                new FavoriteDatabase());
    }
}
