package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookReadHelper;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.common.view.AbstractGridItemView;
import com.qd.smreader.favorite.ReadRecord;
import com.qd.smreader.util.ScreenUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * One bookshelf cell built from bookshelf_item: cover with shade, fallback cover title, name,
 * update badge, last-read mark and delete button; a folder shows the covers of its first books,
 * and in edit mode a box selects the cell.
 */
public class BookshelfItemView extends AbstractGridItemView {

    /** The height of a cell, known once a width was set; drags scroll by it. */
    public static int itemHeight = 0;
    /**
     * These statics are shared by every instance and filled once from the first instance's
     * context, so resources and screen size are read only at first construction.
     */
    private static Drawable noReadCircleDrawable = null;
    private static int folderColor = 0;
    private static int fileColor = 0;
    private static int contentPadding = 0;
    private static int coverMargin = 0;
    private static int folderCoverTopMargin = 0;
    private static int fileCoverTopMargin = 0;
    private View contentView = null;
    private ImageView coverImage = null;
    private TextView nameText = null;
    private Button deleteButton = null;
    private TextView updateCountText = null;
    BookDeleteClickListener deleteClickListener = null;
    private String path;
    private int rowIndex = 0;
    private int columnIndex = 0;
    private BookCoverTextView defaultCoverText = null;
    private int coverWidth = 0;
    private int contentWidth = 0;
    private View coverShadeView = null;
    private View lastReadView = null;
    BookItem bookItem;
    View loadingView;
    ViewGroup coverContainer;
    View animatedView;
    AnimationCallback animationCallback;
    private TextView selectView;
    private OnItemActionListener itemListener;
    private boolean folderStyle;

    /** Told when an animation of the cell has ended. */
    interface AnimationCallback {
        void onAnimationFinished();
    }

    public BookshelfItemView(Context paramContext, BookItem item) {
        this(paramContext);
        this.bookItem = item;
    }

    public BookshelfItemView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        this.contentView = LayoutInflater.from(paramContext).inflate(R.layout.bookshelf_item, this, true);
        this.coverContainer = (ViewGroup) findViewById(R.id.bookshelf_item_cover_container);
        this.loadingView = findViewById(R.id.bookshelf_item_loading);
        this.selectView = (TextView) findViewById(R.id.bookshelf_item_select);
        this.selectView.setOnClickListener(new SelectClickListener(this));
        setOnMergeItemsListener(new ItemLoadListener(this));
        this.coverImage = ((ImageView) findViewById(R.id.bookshelf_item_bookcover));
        this.nameText = ((TextView) findViewById(R.id.bookshelf_item_bookname));
        this.deleteButton = ((Button) findViewById(R.id.bookshelf_item_delete));
        this.updateCountText = ((TextView) findViewById(R.id.bookshelf_item_updatecount));
        this.lastReadView = findViewById(R.id.bookshelf_item_lastread);
        this.defaultCoverText = ((BookCoverTextView) findViewById(R.id.booshelf_item_defaultcovername));
        this.coverShadeView = findViewById(R.id.bookshelf_item_bookcover_shade);
        this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));

        // The drawable doubles as the "already initialised" flag for the whole block, so all the
        // statics are set together.
        if (noReadCircleDrawable == null) {
            noReadCircleDrawable = paramContext.getResources().getDrawable(R.drawable.noread_circle_red);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here
            // or the unread dot shows nothing.
            noReadCircleDrawable.setBounds(0, 0, noReadCircleDrawable.getMinimumWidth(), noReadCircleDrawable.getMinimumHeight());
            folderColor = paramContext.getResources().getColor(R.color.bookview_cover_floder_color);
            fileColor = paramContext.getResources().getColor(R.color.bookview_cover_file_color);
            contentPadding = ScreenUtil.dipToPx(paramContext, 13.0F);
            // Larger top margins are used when the screen height exceeds 1080.
            if (ScreenUtil.getScreenSize().height > 1080) {
                folderCoverTopMargin = ScreenUtil.dipToPx(paramContext, 40.0F);
                fileCoverTopMargin = ScreenUtil.dipToPx(24.0F);
            } else {
                folderCoverTopMargin = ScreenUtil.dipToPx(paramContext, 36.0F);
                fileCoverTopMargin = ScreenUtil.dipToPx(20.0F);
            }
            coverMargin = ScreenUtil.dipToPx(paramContext, 16.0F);
        }
    }

    /**
     * Type 0 gets the folder margin, 12sp text and folder colour; any other type gets the file
     * values. This reads coverWidth, so call setWidth first or the width is 0.
     */
    public void setDefaultCoverName(String text, int type) {
        // View.INVISIBLE hides the view but keeps its space.
        this.defaultCoverText.setVisibility(View.VISIBLE);
        this.defaultCoverText.setText(text);
        this.defaultCoverText.setType(type);
        this.defaultCoverText.setWidth(this.coverWidth);
        int topMargin;
        if (type == 0) {
            topMargin = folderCoverTopMargin;
            this.defaultCoverText.setTextSize(12);
            this.defaultCoverText.setTextColor(folderColor);
        } else {
            topMargin = fileCoverTopMargin;
            this.defaultCoverText.setTextSize(13.5f);
            this.defaultCoverText.setTextColor(fileColor);
        }
        RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) this.defaultCoverText.getLayoutParams();
        vLayoutParams.width = this.coverWidth;
        vLayoutParams.setMargins(coverMargin, topMargin, coverMargin, 0);
        this.defaultCoverText.setLayoutParams(vLayoutParams);
    }

    public final void hideDefaultCoverName() {
        this.defaultCoverText.setVisibility(View.INVISIBLE);
    }

    public void setCoverBorderVisible(boolean visible) {
        if (visible) {
            this.coverShadeView.setVisibility(View.VISIBLE);
        } else {
            this.coverShadeView.setVisibility(View.INVISIBLE);
        }
    }

    public final void enableDelete() {
        this.deleteButton.setEnabled(true);
    }

    public final void disableDelete() {
        this.deleteButton.setEnabled(false);
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setColumeIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public final int getRowIndex() {
        return this.rowIndex;
    }

    public final int getColumeIndex() {
        return this.columnIndex;
    }

    public void setOnBookDeleteClickListener(BookDeleteClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    /**
     * Reads the badge visibility and contentWidth, so call after setUpdateCount and setWidth. With
     * contentWidth 200px and the badge shown, the name gets 200px minus 21dp and a 3dp left margin
     * instead of 13dp.
     */
    public void setBookName(String bookName, boolean dragMode) {
        int paddingRight = ScreenUtil.dipToPx(13.0F);
        int updateCountWidth = 0;
        if (this.updateCountText.getVisibility() == View.VISIBLE) {
            updateCountWidth = ScreenUtil.dipToPx(21.0F);
            paddingRight = ScreenUtil.dipToPx(3.0F);
        }
        RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) this.nameText.getLayoutParams();
        vLayoutParams.leftMargin = paddingRight;
        this.nameText.setText(bookName);
        this.nameText.setWidth(contentWidth - updateCountWidth);
        this.nameText.setLayoutParams(vLayoutParams);
        // Drag mode hides the unread dot; otherwise it sits left of the name.
        this.nameText.setCompoundDrawables(dragMode ? null : noReadCircleDrawable, null, null, null);
    }

    public void setCoverImageView(Bitmap bitmap) {
        coverImage.setImageBitmap(bitmap);
    }

    public void setCoverImageView(Drawable drawable) {
        coverImage.setImageDrawable(drawable);
    }

    public void setCoverImageView(int resourceId) {
        coverImage.setImageResource(resourceId);
    }

    //设置为编辑模式
    public void setIsEdit(boolean isEdit) {
        deleteButton.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }

    public void setUpdateCount(int updateCount) {
        // Zero uses GONE (8), which setBookName treats as no badge. Any other value, negative
        // included, is shown.
        if (updateCount == 0) {
            updateCountText.setVisibility(View.GONE);
        } else {
            updateCountText.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, e.g. 150 shows as "99+".
            updateCountText.setText(updateCount > 99 ? "99+" : String.valueOf(updateCount));
        }
    }

    /**
     * Uses the path from setPath, so set it first. An empty last-read path leaves the marker
     * hidden.
     */
    public void setLastRead(boolean isLastRead) {
        if (isLastRead) {
            ReadRecord readRecord = new ReadRecord();
            String readFilePath = BookReadHelper.getLastReadPath(path, readRecord);
            if (!"".equals(readFilePath)) {
                lastReadView.setVisibility(View.VISIBLE);
            } else {
                lastReadView.setVisibility(View.INVISIBLE);
            }
        } else {
            lastReadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example with width 300px, contentPadding 39px and coverMargin 48px: contentWidth 222,
     * coverWidth 204, cover height 296 (4:3 of contentWidth).
     */
    public void setWidth(int width) {
        // These are LinearLayout params, so the cell expects a LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentWidth = width - contentPadding * 2;
        coverWidth = width - coverMargin * 2;
        int coverHeight = (int) (contentWidth * 4.0 / 3.0);
        RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(contentWidth, coverHeight);
        vLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        coverContainer.setLayoutParams(vLayoutParams);
        // Cover and shade fill the container, so they always get the same size and centring.
        itemHeight = coverHeight + contentPadding * 3;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setItemListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    /** Binds the cell to an entry; null is the add-book cell. */
    public void setData(BookItem item) {
        this.bookItem = item;
        setPath(item != null ? item.getPath() : null);
    }

    public final BookItem getBookItem() {
        return bookItem;
    }

    public final String getItemKey() {
        return bookItem != null ? bookItem.getKey() : null;
    }

    public final String getItemPath() {
        return bookItem != null ? bookItem.getSymbol() : null;
    }

    public final String getFolderPath() {
        return bookItem != null ? bookItem.getPath() : null;
    }

    public final boolean isFolder() {
        return bookItem != null && bookItem.isFolder();
    }

    /** True for a book inside a folder of the shelf rather than on the shelf itself. */
    public final boolean isInFolder() {
        return bookItem != null && bookItem.getParentFolder() != null
                && !bookItem.getParentFolder().equalsIgnoreCase(StoragePaths.getRootPath());
    }

    public void setFolderStyle(boolean folder) {
        this.folderStyle = folder;
        coverContainer.setBackgroundResource(folder ? R.drawable.bookshelf_folder_bg : R.drawable.shelf_default_cover);
    }

    /** Shows the name on the plain cover while no picture covers it. */
    public void refreshLabels() {
        if (bookItem == null) {
            hideDefaultCoverName();
            return;
        }
        setDefaultCoverName(bookItem.getName(), folderStyle ? 0 : 1);
        setCoverBorderVisible(!folderStyle);
    }

    /** The select box shows in edit mode only, checked from the shelf state. */
    public void setSelectionStatus() {
        boolean editMode = StatusManagerHolder.INSTANCE.isEditMode();
        boolean show = editMode && bookItem != null && bookItem.isEditableItem();
        selectView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            boolean checked = StatusManagerHolder.INSTANCE.isChecked(bookItem.getSymbol());
            selectView.setSelected(checked);
            selectView.setBackgroundResource(checked ? R.drawable.icon_select_sel : R.drawable.icon_select_nor);
        }
    }

    public void setBookNameLeftDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        nameText.setCompoundDrawables(drawable, null, null, null);
    }

    public void setBookNameLeftDrawable(int resId) {
        setBookNameLeftDrawable(context.getResources().getDrawable(resId));
    }

    /** A folder names the number of books it holds. */
    public void setBookCount() {
        if (bookItem != null && bookItem.isFolder()) {
            nameText.setText(bookItem.getName() + " (" + bookItem.getChildren().size() + ")");
        }
    }

    public final boolean needsSingleCover() {
        return bookItem != null && !bookItem.isFolder();
    }

    public final boolean needsFolderCovers() {
        return bookItem != null && bookItem.isFolder();
    }

    /** Shows the covers of a folder's first books, two by two, over the folder picture. */
    public void setFolderCovers(boolean animate, Bitmap[] covers) {
        resetCover();
        if (covers == null) {
            return;
        }
        for (int i = 0; i < covers.length && i < 4; i++) {
            if (covers[i] != null) {
                addCoverView(this, covers[i], coverContainer.getChildCount());
            }
        }
        if (covers.length > 0) {
            hideDefaultCoverName();
        }
        if (animate && coverContainer.getChildCount() > 0) {
            animatedView = coverContainer.getChildAt(coverContainer.getChildCount() - 1);
            animatedView.setAlpha(0f);
            animatedView.animate().alpha(1f).setDuration(200).start();
        }
    }

    /** Drops the folder covers and the picture; the plain cover shows again. */
    public void resetCover() {
        for (int i = coverContainer.getChildCount() - 1; i >= 0; i--) {
            if (coverContainer.getChildAt(i).getTag() == FOLDER_COVER_TAG) {
                coverContainer.removeViewAt(i);
            }
        }
        coverImage.setImageDrawable(null);
    }

    private static final Object FOLDER_COVER_TAG = new Object();

    /** Puts one folder cover into its quarter of the cover area. */
    static void addCoverView(BookshelfItemView view, Bitmap bitmap, int index) {
        int count = 0;
        for (int i = 0; i < view.coverContainer.getChildCount(); i++) {
            if (view.coverContainer.getChildAt(i).getTag() == FOLDER_COVER_TAG) {
                count++;
            }
        }
        int width = Math.max(1, view.coverContainer.getLayoutParams() != null
                ? view.coverContainer.getLayoutParams().width : view.coverContainer.getWidth());
        int height = Math.max(1, view.coverContainer.getLayoutParams() != null
                ? view.coverContainer.getLayoutParams().height : view.coverContainer.getHeight());
        int margin = width / 16;
        int cellWidth = (width - margin * 3) / 2;
        int cellHeight = (height - margin * 3) / 2;
        ImageView image = new ImageView(view.context);
        image.setTag(FOLDER_COVER_TAG);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
        params.leftMargin = margin + (count % 2) * (cellWidth + margin);
        params.topMargin = margin + (count / 2) * (cellHeight + margin);
        view.coverContainer.addView(image, Math.min(index, view.coverContainer.getChildCount()), params);
    }

    static void updateItem(BookshelfItemView view, BookItem item) {
        if (item != null) {
            view.setData(item);
            view.setUpdateCount(item.getUpdateCount());
            view.setBookName(item.getName(), true);
        }
    }

    static void showLoading(BookshelfItemView view, boolean show, View loading) {
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Runs an animation on the cell; the listener hears its end. */
    public void playAnimation(Animator animator, Animator.AnimatorListener listener) {
        if (animator == null) {
            return;
        }
        animator.setTarget(this);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Back to the plain state after a drag or an animation. */
    public void reset() {
        clearAnimation();
        setScaleX(1f);
        setScaleY(1f);
        setVisibility(View.VISIBLE);
        showLoading(this, false, loadingView);
        setCoverBorderVisible(!folderStyle);
    }

    /** A drag outside edit mode starts without the select box. */
    public void prepareDrag() {
        selectView.setVisibility(View.GONE);
    }

    /** The picture of the cell's cover, for the drag shadow and the merge target. */
    public Bitmap getCoverBitmap() {
        Drawable drawable = coverImage.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (coverContainer.getWidth() <= 0 || coverContainer.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(coverContainer.getWidth(), coverContainer.getHeight(),
                Bitmap.Config.ARGB_8888);
        coverContainer.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A dragged book over this cell: the cell grows to show it takes the book. */
    public void onMergeEnter() {
        coverContainer.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
        setCoverBorderVisible(true);
    }

    public void onMergeExit() {
        coverContainer.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
        setCoverBorderVisible(!folderStyle);
    }

    /** A book can be dropped on another book or on a folder, never a folder on anything. */
    @Override
    public boolean canDropOn(View v) {
        if (!(v instanceof BookshelfItemView) || bookItem == null || !bookItem.isEditableItem()) {
            return false;
        }
        BookItem source = ((BookshelfItemView) v).getBookItem();
        return source != null && source != bookItem && source.isEditableItem() && !source.isFolder();
    }

    @Override
    public void updateContent() {
        refreshLabels();
        setSelectionStatus();
    }

    /**
     * A tap: in edit mode it flips the select box; otherwise the add cell asks for a book, a
     * folder opens over the shelf and a book opens in its viewer.
     */
    public void toggleSelection() {
        if (StatusManagerHolder.INSTANCE.isEditMode()) {
            if (selectView.getVisibility() == View.VISIBLE) {
                selectView.performClick();
            }
        } else if (itemListener != null) {
            if (bookItem != null && bookItem.isFolder()) {
                itemListener.onItemViewClicked(this);
            } else {
                itemListener.onItemOpened(bookItem);
            }
        }
    }
}
