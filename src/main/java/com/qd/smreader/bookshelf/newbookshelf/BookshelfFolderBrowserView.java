/*
 * Folder-contents browser with an editable folder name. open resets the rename and drag state and
 * records the folder item and processor. It then builds a NewBookshelfAdapter for the folder's
 * path, wires the grid's long-click, hover, drag and edit-mode listeners, and shows the panel.
 * commitRename(true) marks the keyboard as shown; commitRename(false) applies a changed name.
 * Dismissal hides the view, resets the folder item if something was dragged, and notifies the
 * listener.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.cover.BookshelfProcessor;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * 描述：书架文件夹浏览窗
 *
 */
@TargetApi(11)
public class BookshelfFolderBrowserView extends AbsBookshelfBrowserView {

    private BookshelfItemView sourceItem;

    /**
     * Null after open. If it is set at dismissal, the source folder item is reset, and onDismissed
     * passes it to onItemAdded.
     */
    BookItem draggedItem;

    DragShadowDrawView dragShadow;

    private String folderName;

    private BookshelfDataListener listener;

    private boolean renamed = false;

    EditText nameEdit;

    private FrameLayout nameEditLayout;

    private BookshelfProcessor dataStore;

    private TextView deleteButton;

    /**
     * Points to this instance; assigned at the end of the constructor.
     */
    BookshelfFolderBrowserView self;

    public BookshelfFolderBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameEditLayout = (FrameLayout) findViewById(R.id.bookshelf_folder_name_edit_layout);
        // 添加编辑条
        nameEditLayout.setVisibility(VISIBLE);
        nameEdit = (EditText) findViewById(R.id.bookshelf_folder_name_editText);
        nameEdit.setOnClickListener(new NameEditClickListener(this));
        deleteButton = (TextView) findViewById(R.id.bookshelf_folder_name_edit_delete);
        deleteButton.setOnClickListener(new FolderBrowserClearListener(this));
        self = this;
    }

    public BookshelfFolderBrowserView(Context context) {
        this(context, null);
    }

    public final void open(BookshelfItemView folder, DragShadowDrawView dragShadow, OnEditModeChangeListener l,
            BookshelfProcessor dataStore) {
        renamed = false;
        draggedItem = null;
        this.sourceItem = folder;
        // The name at open time, used to detect a change and to restore the field on empty input.
        folderName = sourceItem.getBookItem().getName();
        nameEdit.setText(folderName);
        this.dataStore = dataStore;
        adapter = new NewBookshelfAdapter(context, dataStore, folder.getFolderPath());
        this.dragShadow = dragShadow;
        gridView.setNumColumns(adapter.getColumnCount());
        gridView.setAdapter(adapter);
        gridView.setMergeable(false);
        gridView.setOnItemLongClickListener(new FolderBrowserLongClickListener(this));
        gridView.setHoverCellDrawListener(new FolderBrowserShadowHost(this));
        gridView.setHierachy("sub");
        // 监听拖拽来的对象
        gridView.setDragListener(new FolderBrowserItemOpener(this));
        // 监听编辑模式
        gridView.setOnEditModeChangeListener(l);
        show();
    }

    public void setFolderBrowserListener(BookshelfDataListener l) {
        listener = l;
    }

    /**
     * Edit mode is read from the grid's root-intercept flag, the same flag setNeedRootIntercept
     * writes.
     */
    public final boolean isInEditMode() {
        return gridView.isNeedRootIntercept();
    }

    /**
     * 是否需要全局拦截Touch事件
     * @param need
     */
    public void setNeedRootIntercept(boolean need) {
        gridView.setNeedRootIntercept(need);
    }

    public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see com.qd.smreader.bookshelf.newbookshelf.AbsBookshelfBrowserView#onDismiss()
     */
    @Override
    protected final void onDismiss() {
        self.setVisibility(GONE);
        if (draggedItem != null && sourceItem != null) {
            sourceItem.reset();
        }
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * When start is true, only keyboardShown is set, so hide just closes the keyboard. When false,
     * input that is empty after trimming or that equals the old name restores the field and stops.
     * For example, "  Novels " against "Novels" restores "Novels".
     */
    public final void commitRename(boolean start) {
        keyboardShown = start;
        if (!start) {
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || folderName.equals(nameEdit.getText().toString().trim())) {
                nameEdit.setText(folderName);
                return;
            }
            // The group move uses the trimmed name, and the adapter path is the storage root
            // plus the same trimmed name.
            dataStore.moveToNewGroup(sourceItem.getPosition(), nameEdit.getText().toString().trim());
            ((NewBookshelfAdapter) adapter).setCurrentPath(StoragePaths.getRootPath() + File.separator + nameEdit.getText().toString().trim());
            renamed = true;
        }

    }

    @Override
    protected final void onDismissed() {
        if (listener != null) {
            // The dragged item and the renamed flag are cleared only when a listener is set;
            // otherwise they stay until the next open.
            listener.onItemAdded(sourceItem.getPosition(), draggedItem);
            draggedItem = null;
            renamed = false;
        }
    }

}
