package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookReadHelper;
import com.qd.smreader.favorite.ReadRecord;
import com.qd.smreader.util.ScreenUtil;

/**
 * One bookshelf cell built from bookshelf_item: cover with shade, fallback cover title, name,
 * update badge, last-read mark and delete button.
 */
public class NewBookView extends RelativeLayout {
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
    private Context context;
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

    public NewBookView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        this.contentView = LayoutInflater.from(paramContext).inflate(R.layout.bookshelf_item, this, true);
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
            // Larger top margins are used when the second value from getScreenSize exceeds 1080.
            if (ScreenUtil.getScreenSize()[1] > 1080) {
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
        // 0 is View.VISIBLE; 4 (INVISIBLE) hides the view but keeps its space.
        this.defaultCoverText.setVisibility(0);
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
        this.defaultCoverText.setVisibility(4);
    }

    public void setCoverBorderVisible(boolean visible) {
        if (visible) {
            this.coverShadeView.setVisibility(0);
        } else {
            this.coverShadeView.setVisibility(4);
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
        if (this.updateCountText.getVisibility() == 0) {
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
        deleteButton.setVisibility(isEdit ? 0 : 4);
    }

    public void setUpdateCount(int updateCount) {
        // Zero uses GONE (8), which setBookName treats as no badge. Any other value, negative
        // included, is shown.
        if (updateCount == 0) {
            updateCountText.setVisibility(8);
        } else {
            updateCountText.setVisibility(0);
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
        coverImage.setLayoutParams(vLayoutParams);
        // Cover and shade share one params object, so they always get the same size and centring;
        // changing it for one changes both.
        coverShadeView.setLayoutParams(vLayoutParams);
    }

    public void setPath(String path) {
        this.path = path;
    }

}
