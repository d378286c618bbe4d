/*
 * Base for grid cells that take part in dragging and merging; subclasses supply the drop test and
 * the drop work. The class keeps the cell's position and its drag, edit and long-click flags, and
 * relays merge progress to two optional listeners. notifyMergeStarted and notifyMergeEnded go to
 * the CoverLoadListener's onLoadStart and onLoadFailed. onMergeItem hands the merged cover to
 * onCoverLoaded and then fires the ActionListener. Either listener may be null, and each call
 * checks for that before use.
 */
package com.qd.smreader.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;

/**
 * <pre>
 * 需要实现拖动功能的item继承于本类
 * 
 * 1.canDropOn ：拖动到目标元素停止后，判断是否能够放置（也即是否可以合并）
 * 2.updateContent : 拖到目标元素的操作
 * </pre>
 */
@TargetApi(11)
public abstract class AbstractGridItemView
        extends ColorRelativeLayout {

    /**
     * item当前position
     */
    protected int position;
    /**
     * 是否可拖动状态
     */
    private boolean draggable;
    /**
     * 是否是可编辑状态
     */
    private boolean editable;
    /**
     * 触发过longclick标志位
     */
    private boolean longClicked;
    /**
     * 书架图标合并监听器
     */
    protected CoverLoadListener mergeListener;
    /**
     * The Context passed to the constructor, kept public for subclasses and callers.
     */
    public Context context;
    /**
     * Fired by onMergeItem after the cover listener; it can be set through setAdapterMergeListener
     * or directly, because the field is public.
     */
    public ActionListener adapterMergeListener;

    public AbstractGridItemView(Context context) {
        this(context, null);
    }

    public AbstractGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public AbstractGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 是否能当做目标元素
     * 
     * @param v
     *            拖动源view
     */
    public abstract boolean canDropOn(View v);

    /**
     * 是拖动源放置到目标元素位置后，需要做的操作,比如更新样式，合并等
     */
    public abstract void updateContent();

    /**
     * 设置是否能拖动
     * 
     * @param draggable
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * item当前position
     */
    public final int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 是否可编辑
     */
    public final boolean isEditable() {
        return editable;
    }

    /**
     * 设置是否是可编辑的
     * 
     * @param editable
     *            标示是否可编辑
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 设置是否触发过长按事件
     * 
     * @param clicked
     *            长按标志位
     */
    public void setHasLongClicked(boolean clicked) {
        longClicked = clicked;
    }

    /**
     * 设置图标合并监听器
     * 
     * @param listener
     */
    public void setOnMergeItemsListener(CoverLoadListener listener) {
        mergeListener = listener;
    }

    /**
     * 处理图标合并
     * 
     * @param bookItem
     *            拖动源
     * @param bitmap
     *            合并后返回的图标
     */
    public final void onMergeItem(BookItem bookItem, Bitmap bitmap) {
        // The cover listener runs first, so the merged bitmap is delivered before the adapter
        // listener reacts.
        if (mergeListener != null) {
            mergeListener.onCoverLoaded(bookItem, bitmap);
        }
        // the dragged book has left the list: the adapter lays the cells out again
        if (adapterMergeListener != null) {
            adapterMergeListener.onTriggered();
        }
    }

    /**
     * Forwards to onLoadStart; with no listener set this does nothing, as in the other merge
     * methods.
     */
    public final void notifyMergeStarted() {
        if (mergeListener != null) {
            mergeListener.onLoadStart();
        }
    }

    /**
     * The end of a merge is reported through the listener's onLoadFailed callback; the merged
     * cover itself arrives only through onMergeItem.
     */
    public final void notifyMergeEnded() {
        if (mergeListener != null) {
            mergeListener.onLoadFailed();
        }
    }

    /**
     * 设置拖动后处理过程监听器
     * 
     * @param l
     */
    public void setAdapterMergeListener(ActionListener l){
        this.adapterMergeListener = l;
    }
}
