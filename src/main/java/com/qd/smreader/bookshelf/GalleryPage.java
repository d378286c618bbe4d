/*
 * Wraps one gallery page: a LinearLayout container added to the given parent layout, whose content
 * comes from the gallery's adapter or from a placeholder. showPage swaps the content for a page
 * number. scrollTo and getScrollX move and report the container's scroll, so FlingAnimation can
 * drive all pages with one X value.
 */
package com.qd.smreader.bookshelf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 页面对象
 */
final class GalleryPage {

    final BookShelfFlingGallery gallery;

    /**
     * 当没有适配器指定的内容时
     */
    private FrameLayout placeholder = null;

    /**
     * 承载页面内容的容器
     */
    private LinearLayout container = null;
    private View pageView = null;
    /**
     * 视图页面
     */
    private FrameLayout parentLayout;
    /**
     * 视图索引
     */
    private int index;

    /**
     * 构建
     */
    public GalleryPage(BookShelfFlingGallery gallery, int i, FrameLayout layout) {
        this.gallery = gallery;
        placeholder = null;
        container = null;
        pageView = null;
        index = i;
        parentLayout = layout;
        // The placeholder is never added to the parent; it only enters the container when showPage
        // picks it for an out-of-range page.
        placeholder = new FrameLayout(gallery.context);
        placeholder.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        container = new LinearLayout(gallery.context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        parentLayout.addView(container);
    }

    /**
     * 显示某一页内容
     *
     * @param pageNo 页码
     */
    public final void showPage(int pageNo) {
        if (pageView != null) {
            container.removeView(pageView);
        }

        // 获取视图，并确定是否显示占位符
        if (gallery.adapter != null) {
            if ((pageNo >= BookShelfFlingGallery.getFirstPosition() && (pageNo <= gallery.getLastPosition()))) {
                // Passes the view just removed as the convert view, so the adapter can reuse it.
                pageView = gallery.adapter.getView(pageNo, pageView, container);
            } else {
                pageView = placeholder;
            }
        }

        // Without an adapter, pageView keeps the view removed above, so that same view is added
        // back.
        if (pageView != null) {
            container.addView(pageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }
    }

    /**
     * 滚动到某一索引
     *
     * @param x         x坐标
     * @param currentIx 当前索引号
     */
    public final void scrollTo(int x, int currentIx) {
        // Each page adds its own offset, taken relative to the current index, to the shared X, so
        // one value positions all three pages; Y stays 0.
        container.scrollTo(x + gallery.getViewOffset(index, currentIx), 0);
    }

    /**
     * 获取滚动的x坐标
     */
    public final int getScrollX() {
        return container.getScrollX();
    }


    /**
     * 请求焦点。
     */
    public final void requestFocus() {
        container.requestFocus();
    }


}
