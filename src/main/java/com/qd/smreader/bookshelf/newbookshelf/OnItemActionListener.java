package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.bookshelf.cover.BookItem;

/**
 * 内容项事件的监听器
 */
public interface OnItemActionListener {

    /**
     * Receives the view itself; the other item callbacks receive the bound item.
     */
    void onItemViewClicked(BookshelfItemView view);
    
    /**
     * 打开的回调
     * 
     * @param selected
     *            打开的item
     */
    void onItemOpened(BookItem selected);

    /**
     * 长按的回调
     * 
     * @param pressed
     *            长按的item
     */
    void onItemLongPressed(BookItem pressed);

    /**
     * 绑定的回调
     * 
     * @param view
     *            绑定的view
     * @param item
     *            绑定的item
     */
    void onItemViewBound(BookshelfItemView view, BookItem item);
}
