/*
 * Shows a carousel of top images. onLoadData builds a PagerLayout backed by
 * StyleTopImgPagerAdapter from a TOP_IMG FormEntity and restores the page saved in the StyleView
 * under "item_page". It then sizes the view with createPagerParams based on the page count.
 * onRefreshData re-notifies the adapter and resizes only when the page count has changed, using
 * currentIndex as the last count seen. findViewAt descends the pager's view tree to the view under
 * a point. The auto-play and paging methods forward to the pager and do nothing before the first
 * successful load.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.common.view.PagerLayout;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;
import com.qd.smreader.zone.style.view.StyleView;

import android.support.v4.view.ViewPager;

/**
 * 顶部轮播图的广告区
 * 
 */
public class StyleTopImgFormView extends FormView {

    private PagerLayout pagerLayout;

    /**
     * Page count last used to size this view. It starts at 0 and is updated from the adapter on
     * each load.
     */
    private int currentIndex = 0;

    /**
     * Created together with pagerLayout on each valid load; both stay null until then.
     */
    private StyleTopImgPagerAdapter pagerAdapter;

    public StyleTopImgFormView(Context context) {
        this(context, null);
    }

    public StyleTopImgFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return FormStyle.TOP_IMG;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);

        PagerLayout contentLayout = null;

        // Data that is not a FormEntity, or null data, yields a null content view.
        if (data != null && data instanceof FormEntity) {
            FormEntity mData = (FormEntity) data;
            if (mData != null && mData.style == FormStyle.TOP_IMG
                    && mData.dataItemList != null && !mData.dataItemList.isEmpty()) {
                // Always discarded and rebuilt when the entity is valid. An entity that fails the
                // TOP_IMG check leaves the previous pager in place, and that pager is shown again.
                this.pagerLayout = null;
                if (this.pagerLayout == null) {
                    this.pagerLayout = new PagerLayout(getContext());
                    // The bundle must not be null here. Damping defaults to true when the key is
                    // absent.
                    this.pagerLayout.setDampingSupport(bundle.getBoolean(
                            "view_page_support_damping", true));
                    this.pagerLayout.setOnPagerChangedListener(pagerListener);
                    this.pagerLayout.setPadding(0, 0, 0, 0);

                    pagerAdapter = new StyleTopImgPagerAdapter(this, mData.recordCount,
                            mData.rowCol, mData.dataItemList);
                    this.pagerLayout.setAdapter(pagerAdapter);
                    pagerLayout.setBackgroundResource(R.color.white);
                }
                if (pagerAdapter != null) {
                    pagerAdapter.setData(mData.recordCount, mData.rowCol, mData.dataItemList);
                    pagerAdapter.notifyDataSetChanged();
                    // The page count is read after notifyDataSetChanged so that the size below
                    // matches the new data.
                    currentIndex = pagerAdapter.getCount();
                }
                final StyleView style = getStyleView();
                if (style != null) {
                    // A saved page of 0 is treated as nothing to restore, so the pager stays on
                    // its initial page.
                    final int current = style.getIntState("item_page", 0);
                    if (current != 0) {
                        this.pagerLayout.setCurrentItem(current);
                    }
                }
            }
            contentLayout = this.pagerLayout;
        }
        // Uses currentIndex, so after an invalid entity the earlier page count still decides the
        // height.
        setContentView(contentLayout, createPagerParams(this.currentIndex));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            // Layout params are replaced only when the page count changes, avoiding a new layout
            // on every refresh.
            if (currentIndex != pagerAdapter.getCount()) {
                setContentLayoutParams(createPagerParams(pagerAdapter.getCount()));
                currentIndex = pagerAdapter.getCount();
            }
        }
    }

    @Override
    public final View findViewAt(int x, int y) {
        // The search starts from the ViewPager inside the PagerLayout. At each level the point is
        // shifted by the group's left and top into child coordinates.
        View current = this.pagerLayout != null ? this.pagerLayout.getViewPager() : null;
        int offsetX = x;
        int offsetY = y;
        // 逐层换算为子View内的坐标
        while (current != null && current instanceof ViewGroup) {
            offsetX -= current.getLeft();
            offsetY -= current.getTop();
            current = findChildAt(current, offsetX, offsetY);
            // The first StyleBookCoverView hit ends the search. Otherwise the loop stops at a
            // non-group view or at null, and that is returned.
            if (current != null && current instanceof StyleBookCoverView) {
                break;
            }
        }
        return current;
    }

    /**
     * Created at construction, so the same listener is attached to every pager this view builds.
     */
    private PageIndexListener pagerListener = new StyleTopImgPageChangeListener(this);

    // 计算顶部广告的布局参数
    private FrameLayout.LayoutParams createPagerParams(int size) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int marginWidth = 0;
        int imgHeight = CoverSize.getCoverSize(CoverSize.DEFAULT).height;
        // Height is a 30sp strip plus a margin plus the default cover height, each rounded with
        // +0.5. For example, at density 2 on a 720 px wide screen with 3 pages: 60 + 100 + cover
        // height.
        int pointHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, dm) + 0.5);
        ScreenSize screenSize = ScreenSize.getScreenSize();
        // Screens wider than 480 px use 50dp for several pages or 45dp for one. Narrower screens
        // use 45dp or 35dp.
        if (screenSize.width > 480) {
            if (size > 1) {
                marginWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm) + 0.5);
            } else {
                marginWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm) + 0.5);
            }
        } else {
            if (size > 1) {
                marginWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm) + 0.5);
            } else {
                marginWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm) + 0.5);
            }
        }
        params.height = pointHeight + marginWidth + imgHeight;
        // Anchors the pager to the bottom of its FrameLayout parent.
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    public final void startAutoPlay() {
        if (pagerLayout != null) {
            pagerLayout.startAutoPlay();
        }
    }

    public final void stopAutoPlay() {
        if (pagerLayout != null) {
            pagerLayout.stopAutoPlay();
        }
    }

    /**
     * 翻到上一页
     */
    public final void pageUp() {
        // Does nothing on the first page.
        if (pagerLayout != null && pagerLayout.getCurrentIndex() > 0) {
            pagerLayout.setCurrentItem(pagerLayout.getCurrentIndex() - 1);
        }
    }

    /**
     * 翻到下一页
     */
    public final void pageDown() {
        // Does nothing on the last page.
        if (pagerLayout != null && pagerLayout.getCurrentIndex() < pagerLayout.getPageCount() - 1) {
            pagerLayout.setCurrentItem(pagerLayout.getCurrentIndex() + 1);
        }
    }

    /**
     * Null until a valid load has built the pager.
     */
    public final ViewPager getViewPager() {
        return pagerLayout != null ? pagerLayout.getViewPager() : null;
    }

    /**
     * Only delegates; the pager is not rebuilt here.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();
    }

}
