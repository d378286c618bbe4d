/*
 * Contract between the text panel and its container. It covers page and line metrics, the host
 * view, the page list and position lookups, and hooks for scrolling, redraws and queued work.
 * DragTimerTask and MagnifierTask read the page height, line metrics and view through it, and hand
 * it Runnables through scheduleTask.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageBuilder;
import com.qd.smreader.favorite.model.FavoriteItem;

/**
 * 阅读面板和外部控制的接口定义
 */
public interface PanelHost {
    float getFontScale();

    Paint getPaint();

    int getPageWidth();

    int getPageHeight();

    boolean isMenuShowing();

    int getLineHeight();

    int getMarginTop();

    int getPaddingBottom();

    float getLetterSpacing();

    int getCurrentPageIndex();

    void setScrolling(boolean b);

    boolean isDragging();

    Context getContext();

    View getView();

    void refreshPanel();

    CircularDeque<Page> getPageList();

    PagePosition getPageAt(float x, boolean update);

    long getDrawTime();

    int getChapterIndex();

    void invalidateLayout();
    
    void setFavoriteStore(FavoriteItem item);

    void scheduleTask(Runnable r);

    float getLineTop(int line);

    PageBuilder getPageView();

    public LimitConfig getTextPositionAt(float y);
}
