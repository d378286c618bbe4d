/*
 * Shows the banners of a window-ad or read-progress form entity in a timer-driven pager that can
 * turn its pages automatically. onLoadData builds the pager from the entity's items and takes the
 * interval and flags from the first StyleForm1. It then passes the pager to setContentView with
 * the sizes chosen by createLayoutParams. Page changes and taps go to the two listeners created
 * with the view. onShow, onHide, clearHolders and onRefresh pause, resume or destroy the pager's
 * timer, and onRefresh also empties the forms list.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.PageChangedListener;
import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.common.view.ScaleMode;
import com.qd.smreader.common.view.TimerPagerLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;

import java.util.ArrayList;

import android.support.v4.view.ViewPager;

/**
 * 显示一图(窗口广告)
 */
public class StyleWinAdFormView extends FormView {
    /**
     * Set from the first item's notTile; when true, createLayoutParams forces a 100dp height over
     * every other rule.
     */
    private boolean titleHidden;
    TimerPagerLayout pager;
    /**
     * Becomes true once any StyleForm1 has a non-empty title; it picks the titled pager and the
     * banner-height dimension, and only clearHolders resets it.
     */
    private boolean hasTitle = false;
    /**
     * The same list object as the loaded entity's dataItemList, not a copy.
     */
    protected ArrayList<FormEntity.StyleForm> forms = null;
    protected FormPagerAdapter adapter = null;
    /**
     * When false, onLoadData never starts the timer, even with several banners.
     */
    protected boolean autoTurnNext = true;
    protected int pageIndex = 0;
    protected int pageSize = 0;
    /**
     * Taken from the first item; it selects a 70dp rather than an 85dp base height.
     */
    private boolean canNotChange;
    /**
     * One slot per item; an item that is not a StyleForm1 leaves its slot null.
     */
    String[] titles;
    protected ScaleMode bannerLayoutMode = ScaleMode.FLOAT;
    /**
     * Both listeners are created once with this view and reused by every pager that onLoadData
     * builds.
     */
    private PageIndexListener pagerListener = new PageChangeListener(this);
    private PageChangedListener touchListener = new StyleFormClickListener(this);

    public StyleWinAdFormView(Context context) {
        super(context);
    }

    public StyleWinAdFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.WIN_AD;
    }

    public void setAutoTurnNext(boolean autoTurnNext) {
        this.autoTurnNext = autoTurnNext;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        boolean result = false;
        long timer = 0;
        // Reset on each load, so an entity without banners falls back to the 85dp base height.
        canNotChange = false;

        View viewPager = null;
        if (data != null && data instanceof FormEntity) {
            FormEntity formEntity = (FormEntity) data;
            if (formEntity != null && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                // For any other style, or for an empty list, no pager is built here and the pager
                // field is passed on as it stands.
                if (formEntity.style == NdDataConst.FormStyle.WIN_AD || NdDataConst.FormStyle.READ_PROGRESS == formEntity.style) {
                    // 这个版块可以放 N 个 banner
                    FormEntity.StyleForm styleForm = null;
                    forms = formEntity.dataItemList;

                    int formSize = forms.size();
                    titles = new String[formSize];
                    for (int i = 0; i < formSize; i++) {
                        styleForm = forms.get(i);

                        if (styleForm != null && styleForm instanceof FormEntity.StyleForm1) {
                            FormEntity.StyleForm1 styleForm1 = (FormEntity.StyleForm1) styleForm;
                            // Only the first item supplies the flags and the interval; a positive
                            // timer sets result, so that the period below uses it.
                            if (i == 0) {//以第一条数据对齐底边title
                                canNotChange = styleForm1.canNotChange;
                                titleHidden = styleForm1.notTile;
                                timer = styleForm1.timer;
                                if (timer > 0) {
                                    result = true;
                                }
                            }
                            titles[i] = styleForm1.title;
                            if(!TextUtils.isEmpty(styleForm1.title)&&!hasTitle){
                                hasTitle=true;
                            }
                        }
                    }

                    pager = new TimerPagerLayout(getContext(), null,hasTitle);
                    // bundle must be non-null when a banner entity is loaded; damping stays on
                    // when the key is absent.
                    pager.setDampingSupport(bundle.getBoolean("view_page_support_damping", true));
                    pager.setOnPagerChangedListener(pagerListener);
                    pager.setOnSingleTouchListener(touchListener);
                    // 5F / 2 gives a 2.5dp bottom margin.
                    pager.setFloatBottomMargin(DisplayUtil.dpToPx(5F / 2));
                    if(hasTitle&&titles!=null&&titles.length>0){
                        // The pager starts with the first item's title, which is null when that
                        // item is not a StyleForm1.
                        pager.setTitle(titles[0]);
                    }
                    adapter = new FormPagerAdapter(this);
                    adapter.setForms(forms);
                    pager.setAdapter(adapter);

                    // 页码变化
                    StyleView styleView = getStyleView();
                    if (styleView != null) {
                        // A saved item_page state restores the page that was shown before; 0 keeps
                        // the first page.
                        int itemPage = styleView.getIntState("item_page", 0);
                        if (itemPage != 0) {
                            pager.setCurrentItem(itemPage);
                        }
                    }

                    if (autoTurnNext && formSize > 1) {
                        // The timer is in seconds: a timer of 5 gives a 5000 ms period, and with
                        // no positive timer on the first item the period is 3000 ms.
                        pager.setPeriod(result ? timer * 1000L : 3000L);
                        pager.resumeTimer();
                    }
                }
            }
            viewPager = pager;
        }
        // With data that is not a FormEntity, viewPager stays null and null is set as the content.
        setContentView(viewPager, createLayoutParams(canNotChange));
    }

    /**
     * 设置 pager 的父布局的布局参数
     */
    protected FrameLayout.LayoutParams createLayoutParams(boolean canNotChange) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int dpi;
        if (canNotChange) {
            dpi = 70;
        } else {
            dpi = 85;
        }
        // The dp value is rounded to the nearest pixel: 85dp at density 1.5 gives 127.5, plus 0.5
        // is 128.
        params.height = (int) (DisplayUtil.toPixels(TypedValue.COMPLEX_UNIT_DIP, dpi) + 0.5);
        // Later rules override earlier ones: a title switches to the banner-height dimension, and
        // titleHidden then wins with 100dp.
        if(hasTitle){
            params.height = (int) getResources().getDimension(R.dimen.pyh_banner_height);
        }
        if (titleHidden) {
            params.height = DisplayUtil.dpToPx(100);
        }

        return params;
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
    }

    @Override
    public final void clearHolders() {
        super.clearHolders();

        if (pager != null) {
            // Only the timer is destroyed; the pager object stays in the field.
            pager.destroyTimer();
        }
        // The title state is reset so the next load recomputes it.
        hasTitle = false;
        titles = null;
    }

    @Override
    public final void onHide() {
        pauseTimer();
    }

    @Override
    public final void onShow() {
        resumeTimer();
    }

    public final void pauseTimer() {
        if (pager != null) {
            pager.pauseTimer();
        }
    }

    public final void resumeTimer() {
        if (pager != null) {
            pager.resumeTimer();
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();

        // Because forms is the entity's own list, clear() also empties that entity's dataItemList.
        if (forms != null) {
            forms.clear();
            forms = null;
        }
        if (pager != null) {
            pager.destroyTimer();
        }
    }

    public final ViewPager getViewPager() {
        // Returns null until a banner entity has been loaded.
        return pager != null ? pager.getViewPager() : null;
    }

}
