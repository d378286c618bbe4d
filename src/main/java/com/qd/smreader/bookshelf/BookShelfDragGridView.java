package com.qd.smreader.bookshelf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Bookshelf grid whose touch overrides always return what GridView itself returns, so interception
 * and scrolling behave as in a plain GridView.
 */
public class BookShelfDragGridView extends GridView {
    private RefreshListener refreshListener;
    private CloseFolderListener closeFolderListener;
    private MoveOutFileListener moveOutFileListener;
    private Rect tempRect = new Rect();
    private boolean folderOpening = false;

    /** Hears the grid for a refresh; the grid keeps it but calls nothing on it. */
    public interface RefreshListener {
    }

    /** Hears the grid for closing the folder shown; kept, nothing is called on it. */
    public interface CloseFolderListener {
    }

    /** Hears the grid for files moved out of a folder; kept, nothing is called on it. */
    public interface MoveOutFileListener {
    }

    public BookShelfDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && refreshListener != null) {
            RefreshListener refreshListener = this.refreshListener;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && refreshListener != null) {
            RefreshListener refreshListener = this.refreshListener;
        }
        // The folder-open flag lasts for one touch event only. The first event of any kind after
        // it is set clears it, but only while a close-folder listener is set.
        if (folderOpening && closeFolderListener != null) {
            CloseFolderListener closeFolderListener = this.closeFolderListener;
            folderOpening = false;
        }
        return super.onTouchEvent(ev);
    }

    public void setCloseFolderListener(CloseFolderListener closeFolderListener) {
        this.closeFolderListener = closeFolderListener;
    }

    /**
     * Set to true when a folder opens. The next touch event clears it in onTouchEvent, provided a
     * close-folder listener is set.
     */
    public void setFolderOpenningState(boolean opened) {
        folderOpening = opened;
    }

    public void setMoveOutFileListener(MoveOutFileListener moveOutFileListener) {
        this.moveOutFileListener = moveOutFileListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
