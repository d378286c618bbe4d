/*
 * Builds a paged hero block from a FormEntity and hosts it as this view's content. onLoadData
 * validates the entity, keeps or rebuilds a PagerLayout fed by HeroAreaPagerAdapter, restores the
 * page saved in the StyleView state, and on a fresh load (ListChangeType.NONE) sizes the content
 * from pageCount. pager, pageCount and pageInfo persist between calls. Each fresh load drops
 * pager; only clearHolders drops pageInfo. onRefreshData hands the pageInfo left by the last
 * onLoadData to moreViewListener.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.HeroAreaType;
import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.common.view.PagerLayout;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.StyleView;

import java.util.ArrayList;

/**
 * 旋转木马类型样式
 * 
 */
public class HeroAreaMoreFormView extends HeroAreaBaseFormView {

    /** 分页内容布局 */
    private PagerLayout pager;

    /** 显示的行数 */
    private int pageCount;

    /** 页码和分页所需的相关信息 */
    private ExtendPagination pageInfo;

    /** 分页监听 */
    private PageIndexListener pageChangeListener = new HeroAreaPageListener(this);

    public HeroAreaMoreFormView(Context context) {
        super(context);
    }

    public HeroAreaMoreFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return HeroAreaType.HERO_MORE;
    }

    /**
     * 释放所有数据
     * 
     */
    @Override
    public final void clearHolders() {
        // Only pageInfo is dropped; pager survives until the next fresh load replaces it.
        super.clearHolders();
        pageInfo = null;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle arg) {
        super.onLoadData(data, arg);
        PagerLayout layout = null;
        FormEntity formEntity = null;
        boolean isOk;
        if (data != null && data instanceof FormEntity) {
            formEntity = (FormEntity) data;
            // Only a DETAIL_HERO entity with at least one item is laid out; otherwise pager and
            // pageCount keep what an earlier load left.
            isOk = formEntity != null && formEntity.style == FormStyle.DETAIL_HERO && formEntity.dataItemList != null
                    && !formEntity.dataItemList.isEmpty();
            if (isOk) {
                // A fresh load discards the old pager so a new adapter wraps the new list; other
                // loads reuse the existing pager and adapter.
                if (dataOperation == ListChangeType.NONE) {
                    pager = null;
                }
                ArrayList<StyleForm> arrayList = formEntity.dataItemList;
                int availableSize = arrayList.size();
                int rowCol = formEntity.rowCol > 0 ? formEntity.rowCol : 2;
                // 最多显示两行
                int showSize = availableSize;
                // Caps the shown items at rowCol * 2: with rowCol 3 and 8 items, showSize is 6.
                if (showSize > rowCol * 2) {
                    showSize = rowCol * 2;
                }
                // showSize halved and rounded up: 4 items give 2, 3 give 2, 1 gives 1; the content
                // height below depends on it.
                pageCount = showSize % 2 == 0 ? showSize / 2 : showSize / 2 + 1;
                // pageInfo is built only when recordCount exceeds the delivered items and none
                // exists yet, so later loads keep the first listButtonAction.
                if (formEntity.recordCount > availableSize) {
                    if (pageInfo == null) {
                        pageInfo = new ExtendPagination();
                        pageInfo.tabIndex = 0;
                        pageInfo.isSpecify = true;
                        pageInfo.listButtonAction = formEntity.listButtonAction;
                    }
                }
                if (pager == null) {
                    pager = new PagerLayout(this.getContext());
                    // Damping defaults to on when the key is absent; arg must be non-null here.
                    boolean supportDamping = arg.getBoolean("view_page_support_damping", true);
                    pager.setDampingSupport(supportDamping);
                    pager.setOnPagerChangedListener(pageChangeListener);
                    HeroAreaPagerAdapter adapter = new HeroAreaPagerAdapter(this, availableSize, rowCol, arrayList);
                    pager.setAdapter(adapter);
                }
                // 恢复之前翻到的页码
                StyleView idView = getStyleView();
                // A saved item_page of 0 is skipped; any other value moves the pager to that page.
                if (idView != null) {
                    int itemPage = idView.getIntState("item_page", 0);
                    if (itemPage != 0) {
                        pager.setCurrentItem(itemPage);
                    }
                }
            }
            layout = pager;
        }
        // Content view and height are set only on a fresh load; later loads leave them as they
        // are.
        if (dataOperation == ListChangeType.NONE) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, dm) + 0.5);
            int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm) + 0.5);
            // pageCount rows of 85dp with 25dp gaps between them: at density 2, two rows give 50 *
            // 1 + 170 * 2 = 390px; the +0.5 rounds each dp value to the nearest pixel.
            height = height * (pageCount - 1) + width * pageCount;
            if (pageCount == 1) {
                // 一排时增加底边距
                height += (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm) + 0.5);
            }
            params.height = height;
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm) + 0.5);
            setContentView(layout, params);
        }
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle arg) {
        super.onRefreshData(data, arg);
        // Pagination is reported only on a fresh load; pageInfo is null when all records were
        // delivered, and the loading flag is always true.
        if (dataOperation == ListChangeType.NONE) {
            if (moreViewListener != null) {
                moreViewListener.onStyleChanged(pageInfo);
                moreViewListener.onLoadingChanged(true);
            }
        }
    }
}
