package com.qd.smreader.zone;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;

/**
 * 书城的一个标签页：一个样式布局，列表顶端留出搜索框与标签栏的位置。
 */
public class BookStoreLayout extends FrameLayout {

    /** 顶部留白的初始高度：搜索框与标签栏 */
    private static final float HEADER_HEIGHT_DP = 81.0f;

    /** 最近一次挂到窗口上的页面 */
    private static BookStoreLayout attachedLayout;

    String title;
    TitleChangeListener titleListener;
    int tabIndex;
    private final StyleLayout styleLayout;
    private final View headerView;
    private final StyleFormManager styleBuilder = new StyleFormManager();
    private BookStoreLayoutHandler handler;

    public BookStoreLayout(Context context, NdDataHandler dataHandler, int tabIndex) {
        super(context);
        this.tabIndex = tabIndex;
        styleLayout = new StyleLayout(context);
        styleLayout.setStyleViewBuilder(styleBuilder);
        styleLayout.setDataPullover(dataHandler);
        styleLayout.setLoadListener(new BookStoreFormListener(this));
        // The list is tagged with the tab index, which the store's scroll handler checks.
        styleLayout.setTag(tabIndex);
        headerView = new View(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx(HEADER_HEIGHT_DP)));
        styleLayout.getListView().addHeaderView(headerView, null, false);
        addView(styleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the tab's page through its handler.
     */
    final void bind(TabPageHolder holder, StyleClickListener clickListener, TitleChangeListener titleListener,
            AbsListView.OnScrollListener scrollListener) {
        this.titleListener = titleListener;
        styleLayout.setOnStyleClickListener(clickListener);
        styleLayout.setInnerOnScrollistener(scrollListener);
        handler = holder != null ? holder.getHandler() : null;
        if (handler == null) {
            handler = BookStoreHandlerFactory.create(0);
        }
        handler.loadStyle(styleLayout, holder != null ? holder.getStyleData() : null);
    }

    public final StyleLayout getStyleLayout() {
        return styleLayout;
    }

    final View getHeaderView() {
        return headerView;
    }

    final void release() {
        styleLayout.destroyStyleViews();
        styleBuilder.recycleAllFormViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedLayout = this;
        if (handler != null) {
            handler.onAttach(this);
        }
    }

    /** Forgets the page last attached to a window, so a closed store screen is not kept. */
    static void clearAttached() {
        attachedLayout = null;
    }

    /**
     * 重新加载最近挂到窗口上的页面
     */
    static void refreshContent() {
        if (attachedLayout != null) {
            attachedLayout.styleLayout.reload(false, true);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.title = title;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        title = savedState.title;
    }

    /**
     * 标签页的保存状态：页面标题
     */
    static final class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<Object> CREATOR = new BookStoreSavedStateCreator();
        String title;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(title);
        }
    }
}
