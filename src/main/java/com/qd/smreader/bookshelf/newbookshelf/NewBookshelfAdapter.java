/*
 * Grid adapter for one bookshelf folder. loadBooks asks the processor to load the folder and takes
 * its item list. notifyDataSetChanged repeats that after cleaning the root directory, so every
 * refresh rereads disk. At the root, outside edit mode, one extra trailing cell serves as the
 * add-book entry. moveItem and mergeItems reorder and combine items, keeping fractional sort
 * positions and renamed paths in StatusManagerHolder. getView attaches entry animations while
 * animating is true, starting at the offset that mergeItems records in the PositionHolder.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.cover.BookshelfProcessor;
import com.qd.smreader.bookshelf.cover.CoverLoadCallback;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.PreferenceListener;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.List;

/**
 * 书架适配器类
 */
@TargetApi(11)
public final class NewBookshelfAdapter extends BaseBookshelfAdapter {
    /**
     * One instance serves every cover request made by getView.
     */
    private CoverLoadCallback coverLoadListener = new CoverLoadListener(this);
    private PreferenceListener preferenceListener = new PreferenceChangeListener(this);

    public NewBookshelfAdapter(Context context, BookshelfProcessor bookshelf, String path) {
        super(context, bookshelf, path);
        // Only the adapter built for the root folder registers, keyed by this class's name, so
        // package-visibility changes reload the root list.
        if (isRootDir()) {
            CacheStore.addListener(this.getClass().getName(), preferenceListener);
        }
    }

    @Override
    protected void loadItems() {
        // Loads whatever folderPath points to at the time of the call.
        loadBooks(folderPath);
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * A null list from the processor is replaced by an empty one, so later code sees an empty
     * list, not null. The empty-shelf placeholder is toggled only at the root outside edit mode,
     * so browsing a subfolder or editing never changes it.
     */
    private void loadBooks(String path) {
        bookshelf.loadFolder(new File(path));
        items = bookshelf.getBooksAt(path);
        if (items == null) {
            items = new java.util.ArrayList<BookItem>();
        }
        if (!StatusManagerHolder.INSTANCE.isEditMode() && isRootDir()) {
            if (items.size() == 0) {
                if (context instanceof NewBookshelf) {
                    ((NewBookshelf) context).setNoBookVisibility(View.VISIBLE);
                }
            } else {
                if (context instanceof NewBookshelf) {
                    ((NewBookshelf) context).setNoBookVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * An empty list gives 0, even at the root, so no add-book cell shows then. Otherwise the count
     * is the item count plus one add-book cell at the root outside edit mode. For example, 5 books
     * at the root give 6, while in edit mode or in a subfolder they give 5. Math.ceil of a whole
     * number leaves it unchanged.
     */
    @Override
    public int getCount() {
        return items == null || items.size() <= 0 ? 0 : ((int) Math.ceil((
                ((StatusManagerHolder.INSTANCE.isEditMode() || !isRootDir()) ? 0 : 1)
                        + items.size()) * 1.0));
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Edit mode hides the add-book cell and is also the only mode in which entry animations
        // are attached.
        boolean isAddBookViewHidden = StatusManagerHolder.INSTANCE.isEditMode();
        // Positions past the list get a null item; at the root outside edit mode, index
        // items.size() is the add-book cell.
        BookItem item = position < items.size() ? items.get(position) : null;
        BookshelfItemView bookItemView = null;

        // A new view is built on every call, and convertView is not reused.
        bookItemView = new BookshelfItemView(context, item);
        bookItemView.setWidth(itemWidth);
        bookItemView.setItemListener(callback);
        // When this listener fires, the whole folder is reloaded through notifyDataSetChanged.
        bookItemView.setAdapterMergeListener(new AdapterChangeListener(this));

        if (position < items.size()) {
            final BookItem book = items.get(position);
            bookItemView.setVisibility(StatusManagerHolder.INSTANCE.getIndex(book.getPath()));
            bookItemView.setData(book);

            // Editable items are books and folders. The other branch draws the non-editable
            // package entry with its fixed cover and name icon.
            if (book.isEditableItem()) {
                bookItemView.setEditable(true);
                bookItemView.setUpdateCount(book.getUpdateCount());
                bookItemView.setBookName(book.getName(), true);
                // Kind 0 is drawn in folder style.
                bookItemView.setFolderStyle(book.getKind() == 0);
                bookItemView.refreshLabels();
                bookItemView.setSelectionStatus();
                bookItemView.setBookNameLeftDrawable(null);
                bookItemView.setBookCount();
                // The last-read marker is cleared here and set again just below only for favorite
                // books.
                bookItemView.setLastRead(false);

                if (FavoriteManager.getInstance().isFavorite(book)) {
                    bookItemView.setLastRead(true);
                }

                // 书架封面或者文件夹封面
                if (bookItemView.needsSingleCover()) {
                    // The cover loads asynchronously, and coverLoadListener draws it only if the
                    // view still shows this book.
                    bookshelf.loadCover(book, bookItemView, true, coverLoadListener);
                } else if (bookItemView.needsFolderCovers()) {
                    // Folder thumbnails are fetched directly and passed in as an array.
                    List<Bitmap> covers = bookshelf.getCovers(book);
                    bookItemView.setFolderCovers(true, covers.toArray(new Bitmap[covers.size()]));
                }

                // 每次返回 view 时进行动画显示
                if (isAddBookViewHidden && animating && position >= positionHolder.animationOffset) {
                    // Each animated cell starts 30 ms after the one before. With animationOffset
                    // 4, for example, position 6 waits 60 ms.
                    int startOffset = 30 * (position - positionHolder.animationOffset);
                    Animation animation = null;
                    // The last cell in a row starts at the first column's x and one own height
                    // lower, as if moving up from the next row's first cell. For example, with 4
                    // columns and itemWidth 200, the cell at position 7 starts 600 px to the left.
                    // Other cells slide in from one item width to the right.
                    if ((position % columnCount) == (columnCount - 1)) {
                        animation = new TranslateAnimation(Animation.ABSOLUTE, -(columnCount - 1) * itemWidth, Animation.ABSOLUTE, 0,
                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
                    } else {
                        animation = new TranslateAnimation(itemWidth, 0, 0, 0);
                    }
                    // Each cell's slide lasts 240 ms after its offset.
                    animation.setDuration(240);
                    animation.setStartOffset(startOffset);
                    // 加速和减速动画
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    // The first animation to start clears animating, so views built after that get
                    // no animation.
                    animation.setAnimationListener(animationListener);
                    bookItemView.setAnimation(animation);
                }

            } else {
                bookItemView.setEditable(false);
                bookItemView.setBookName(book.getName(), true);
                bookItemView.resetCover();
                bookItemView.setSelectionStatus();
                bookItemView.setTag(book);
                bookItemView.setLastRead(false);
                // The package entry always shows the fixed package cover, not a loaded one.
                bookItemView.setCoverImageView(R.drawable.img_poke_package);
                bookItemView.setBookNameLeftDrawable(R.drawable.icon_poke_package_thumb);
            }
        } else {
            // Outside that one add-book index, a position past the list is drawn invisible.
            if (!isAddBookViewHidden && position == items.size() && isRootDir()) {
                bookItemView.setVisibility(View.VISIBLE);
                bookItemView.setCoverImageView(R.drawable.addbook);
                bookItemView.setWidth(itemWidth);
                bookItemView.setBookName("", true);
                bookItemView.setUpdateCount(0);
                bookItemView.setSelectionStatus();
                bookItemView.setTag(null);
                bookItemView.setLastRead(false);
                // 样式设置
                bookItemView.setBookNameLeftDrawable(null);
                // The add-book cell carries a null item, which the item listener treats as the
                // add-book entry.
                bookItemView.setData(null);
            } else {
                bookItemView.setVisibility(View.INVISIBLE);
            }
            bookItemView.setEditable(false);
        }

        bookItemView.setPadding(0, 0, 0, 0);
        bookItemView.setPosition(position);
        return bookItemView;
    }


    /**
     * Moves one item and gives it a sort key between its new neighbours, so only the moved item's
     * stored position changes. Moving down takes the midpoint of the target's key and the next
     * item's key, or target plus 1 at the end. Moving up uses the previous item, or target minus 1
     * at the start. For example, keys 1, 2, 3, 4 and a move from 0 to 2 give (3+4)/2 = 3.5. A -1,
     * equal or out-of-range index does nothing.
     */
    public void moveItem(int fromposition, int toposition) {
        if (fromposition != -1 && toposition != -1 && fromposition != toposition
                && items.size() > fromposition && items.size() > toposition) {
            float newOrder = StatusManagerHolder.INSTANCE.getPosition(items.get(toposition).getPath());
            if (fromposition < toposition) {
                if ((toposition + 1) < items.size()) {
                    newOrder = (StatusManagerHolder.INSTANCE.getPosition(items.get(toposition + 1).getPath()) + newOrder) / 2;
                } else {
                    newOrder += 1;
                }
            } else {
                if ((toposition - 1) >= 0) {
                    newOrder = (StatusManagerHolder.INSTANCE.getPosition(items.get(toposition - 1).getPath()) + newOrder) / 2;
                } else {
                    newOrder -= 1;
                }
            }
            // After the removal, inserting at toposition puts the item right after the old target
            // when moving down and right before it when moving up, matching the key chosen above.
            BookItem fromItem = items.remove(fromposition);
            items.add(toposition, fromItem);
            StatusManagerHolder.INSTANCE.setPosition(fromItem.getPath(), newOrder);
            // This runs the override below, which reloads the folder from disk.
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the item at fromposition into the item at toposition and returns the target, which is
     * then a folder. The source is removed from the list in every case. Files, status keys and the
     * folder change only when both items are editable; otherwise the target comes back unchanged.
     */
    public BookItem mergeItems(int toposition, int fromposition) {
        BookItem fromItem = items.get(fromposition);
        String fromPath = fromItem.getPath();
        BookItem toItem = items.get(toposition);
        String newFolderPath, oldFolderPath = toItem.getPath();
        items.remove(fromposition);
        String fromName = fromItem.getFileName(), toName = toItem.getFileName();
        File newFile;
        BookItem child = null;
        boolean needcreate = false;
        if (fromItem.isEditableItem() && toItem.isEditableItem()) {
            String name;
            // An unnamed target is handled as a single book, so a new folder name is generated
            // under the root.
            if (toItem.hasName()) {
                name = toItem.getName();
            } else {
                needcreate = true;
                name = BookFileUtils.generateName(StoragePaths.getRootDir());
            }
            // Status keys are compared against root/name, while the folder file itself comes from
            // resolveFolder using both parents.
            newFolderPath = new StringBuilder(String.valueOf(StoragePaths.getRootDir())).append(File.separator).append(name).toString();
            newFile = BookFileUtils.resolveFolder(toItem.getParentFolder(), fromItem.getParentFolder(), name);
            if (needcreate) { //单独的书，需要新建一个文件夹
                // The single book moves into the new folder under its own file name, keeping its
                // last-read time and update count.
                child = new BookItem(new File(new StringBuilder(String.valueOf(newFile.getAbsolutePath())).append(File.separator).append(toName).toString()));
                child.setLastReadTime(toItem.getLastReadTime());
                child.setUpdateCount(toItem.getUpdateCount());
                toItem.setChild(child);
                StatusManagerHolder.INSTANCE.putItem(child.getPath(), child);
                // the single book goes into its new folder
                new File(oldFolderPath).renameTo(child.getFile());
            }
            // From here on, toItem stands for the folder.
            toItem.setFile(newFile);
            // Status entries under the old path are re-keyed to the folder path. If no item was
            // stored under the old key, the target is stored under the new one.
            if (!newFolderPath.equals(oldFolderPath)) {
                StatusManagerHolder.INSTANCE.renameStatusPrefix(oldFolderPath, newFolderPath);
                if (!StatusManagerHolder.INSTANCE.replaceItemKey(oldFolderPath, newFolderPath)) {
                    StatusManagerHolder.INSTANCE.putItem(newFolderPath, toItem);
                }
            }
            StatusManagerHolder.INSTANCE.registerFolder(newFile.getAbsolutePath());
            // 目标文件已存在时，在文件名中追加"1"，直到不重名
            String path = new StringBuilder(String.valueOf(newFile.getAbsolutePath())).append(File.separator).append(fromName).toString();
            File file = new File(path);
            String tmp = path;
            // Each clash inserts another "1" before the first dot in the file name, so a.txt
            // becomes a1.txt, then a11.txt. With no dot, "1" is appended.
            while (file.exists()) {
                String s = path;
                // The dot is searched for only after the last separator, so dots in folder names
                // are skipped.
                int n = s.indexOf(".", s.lastIndexOf(File.separator) + 1);
                if (n != -1) {
                    s = s.substring(0, n) + "1" + s.substring(n);
                } else {
                    s = s + "1";
                }
                file = new File(s);
                tmp = s;
                path = s;
            }
            // temp is the same object as fromItem, so the source item's file is updated in place.
            BookItem temp = fromItem;
            temp.setFile(new File(tmp));
            // The source file is renamed to the free name inside the folder.
            new File(fromPath).renameTo(temp.getFile());
            toItem.setChild(temp);
            // The source's status entry follows it to the new path, or the item is stored under
            // that path when no entry existed.
            if (!StatusManagerHolder.INSTANCE.replaceItemKey(fromPath, temp.getPath())) {
                StatusManagerHolder.INSTANCE.putItem(tmp, temp);
            }
            // Cells after the vacated index shift back one place, so entry animations start from
            // there.
            positionHolder.animationOffset = fromposition;
        }
        return toItem;
    }

    /**
     * Gate for entry animations in getView. AnimationStartListener resets it to false once an
     * animation starts.
     */
    boolean animating = false;

    private Animation.AnimationListener animationListener = new AnimationStartListener(this);
    /**
     * Holds animationOffset, the first position whose cell animates.
     */
    private PositionHolder positionHolder = new PositionHolder(this);

    /**
     * Each refresh calls cleanDirectory on the root, reloads the current folder, and only then
     * tells the views. moveItem, setCurrentPath, the preference listener and AdapterChangeListener
     * all refresh through here.
     */
    @Override
    public void notifyDataSetChanged() {
        bookshelf.cleanDirectory(new File(StoragePaths.getRootDir()));
        loadBooks(folderPath);
        super.notifyDataSetChanged();
    }

    /**
     * Appends to the in-memory list only, without reloading, and returns the new item's index.
     */
    public int addBook(BookItem book) {
        if (items != null) {
            items.add(book);
        }
        return items.size() - 1;
    }

    /**
     * Returns null for out-of-range positions and for a null list.
     */
    public BookItem getBook(int position) {
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public BookItem removeItem(int position) {
        return super.removeItem(position);
    }

    /**
     * The comparison ignores case, so a path that differs only in letter case counts as the root.
     */
    private boolean isRootDir() {
        return StoragePaths.getRootDir().equalsIgnoreCase(folderPath);
    }

    /**
     * Switching folders reloads at once. The preference listener is registered only in the
     * constructor, so a later path change neither adds nor removes it.
     */
    public void setCurrentPath(String path) {
        this.folderPath = path;
        this.notifyDataSetChanged();
    }
}
