/*
 * Lays out hero entries from a FormEntity as a two-column grid inside a vertical LinearLayout and
 * hosts it as this view's content. onLoadData creates the container on a fresh load
 * (ListChangeType.NONE). On later loads other than REMOVE it appends only the missing rows, after
 * first completing a last row that ended in a placeholder. Rows alternate with 25dp spacer views,
 * so the container's child count tells where appending resumes. createHeroView turns each
 * StyleForm10 into a StyleHeroView, and onRefreshData hands the stored pageInfo to one of two
 * listeners chosen by hasNext.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm10;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.HeroAreaType;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.view.HeroHintColor;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.StyleHeroView;

import java.util.ArrayList;

/**
 * 每行2列、带分页的英雄信息布局
 * 
 */
public class HeroAreaMoreInfoFormView extends HeroAreaBaseFormView {
    /** 容器布局 */
    private LinearLayout container;

    /** 页码和分页所需的相关信息 */
    private ExtendPagination pageInfo;

    public HeroAreaMoreInfoFormView(Context context) {
        super(context);
    }

    public HeroAreaMoreInfoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return HeroAreaType.HERO_MORE_INFO;
    }

    /**
     * 释放所有数据
     * 
     */
    @Override
    public final void clearHolders() {
        // Drops pageInfo so the next load reporting more records than delivered rebuilds it from
        // that load's counts.
        super.clearHolders();
        pageInfo = null;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle arg) {
        super.onLoadData(data, arg);
        LinearLayout layout = null;
        FormEntity formEntity = null;
        boolean isOk;
        if (data != null && data instanceof FormEntity) {
            formEntity = (FormEntity) data;
            // A fresh load starts a new container; other loads add to the one already built.
            if (dataOperation == ListChangeType.NONE) {
                container = null;
            }
            // When this fails, layout becomes the current container, which a fresh load has just
            // set to null.
            isOk = formEntity != null && formEntity.style == FormStyle.DETAIL_HERO && formEntity.dataItemList != null
                    && !formEntity.dataItemList.isEmpty();
            if (isOk) {
                ArrayList<StyleForm> arrayList = formEntity.dataItemList;
                int availableSize = arrayList.size();
                // Filled once: page 1, pageSize the delivered count, recordNum the server total,
                // e.g. 6 delivered of 20 gives pageSize 6 and recordNum 20; later loads leave
                // these alone.
                if (formEntity.recordCount > availableSize) {
                    if (pageInfo == null) {
                        pageInfo = new ExtendPagination();
                        pageInfo.tabIndex = 0;
                        pageInfo.pageIndex = 1;
                        pageInfo.pageSize = availableSize;
                        pageInfo.recordNum = formEntity.recordCount;
                        pageInfo.listButtonAction = formEntity.listButtonAction;
                        pageInfo.formView = this;
                    }
                }
                DisplayMetrics dm = getResources().getDisplayMetrics();
                if (container == null) {
                    container = new LinearLayout(getContext());
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setGravity(Gravity.CENTER_VERTICAL);
                    // 13dp left and right, 15dp top and bottom, each rounded to the nearest pixel
                    // by the +0.5.
                    int horizontalPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm) + 0.5);
                    int verticalPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm) + 0.5);
                    container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
                // These params are built per call and the same instances are shared by every row,
                // spacer and cell added in this call.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams lineDividyParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineDividyParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm) + 0.5);
                LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Both cells take weight 1, so they share the row equally beside the 13dp column
                // spacer.
                colParams.weight = 1f;
                LinearLayout.LayoutParams colDividyParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                colDividyParams.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm) + 0.5);
                // Half the item count, rounded up: 5 items need 3 rows, the last holding one item
                // and a placeholder.
                int lineCount = availableSize % 2 == 0 ? availableSize / 2 : availableSize / 2 + 1;
                // A REMOVE load neither adds nor replaces anything.
                if (dataOperation != ListChangeType.REMOVE) {
                    // After n rows the container holds row, spacer, row, …, row: 2n - 1 children,
                    // row i at index 2i; getAppendCount supplies the count used to locate the last
                    // row.
                    int childCount = getAppendCount(container);
                    if (container != null && childCount - 1 >= 0) {
                        View child = container.getChildAt(childCount - 1);
                        if (child != null && child instanceof LinearLayout) {
                            LinearLayout line = (LinearLayout) child;
                            // 最后一行末尾若是占位布局，移除后补上数据视图
                            if (line.getChildCount() == 3) {
                                View cell = line.getChildAt(2);
                                if (cell != null && !(cell instanceof StyleHeroView)) {
                                    line.removeViewInLayout(cell);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.weight = 1f;
                                    // Second item of the last row: childCount 5 means 3 rows, so
                                    // (4 >> 1) * 2 + 1 = 5. If no hero view results, the
                                    // placeholder is gone and the row keeps two children.
                                    StyleForm nextCell = arrayList.get(((childCount - 1) >> 1) * 2 + 1);
                                    if (nextCell != null && nextCell instanceof StyleForm10) {
                                        StyleForm10 form10 = (StyleForm10) nextCell;
                                        if (createHeroView(form10) != null) {
                                            line.addView(createHeroView(form10), params);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The previous last row had no spacer below it, so one is added before the new
                    // rows.
                    if (dataOperation == ListChangeType.APPEND) {
                        LinearLayout dividerLine = new LinearLayout(getContext());
                        container.addView(dividerLine, lineDividyParams);
                    }
                    // Resumes at row (childCount + 1) >> 1: with 5 children (3 rows) building
                    // starts at row 3; with 0 children it starts at row 0.
                    for (int i = (childCount + 1) >> 1, j = availableSize; i < lineCount; i++) {
                        LinearLayout line = new LinearLayout(getContext());
                        line.setOrientation(LinearLayout.HORIZONTAL);
                        line.setGravity(Gravity.CENTER_VERTICAL);
                        container.addView(line, lineParams);
                        for (int col = 0; col < 2; col++) {
                            View maytabView = null;
                            int dataIndex = i * 2 + col;
                            // Cells past the last item, or items that are not StyleForm10 or yield
                            // no hero view, get an empty LinearLayout, so every new row keeps
                            // three children.
                            if (dataIndex < j) {
                                StyleForm nextCell = arrayList.get(dataIndex);
                                if (nextCell != null && nextCell instanceof StyleForm10) {
                                    StyleForm10 form10 = (StyleForm10) nextCell;
                                    maytabView = createHeroView(form10);
                                }
                            }
                            if (maytabView == null) {
                                maytabView = new LinearLayout(getContext());
                            }
                            line.addView(maytabView, colParams);
                            // 布局分隔线
                            if (col != 1) {
                                LinearLayout dividerLine = new LinearLayout(getContext());
                                line.addView(dividerLine, colDividyParams);
                            }
                        }
                        // 上下分隔线
                        if (i != lineCount - 1) {
                            LinearLayout dividerLine = new LinearLayout(getContext());
                            container.addView(dividerLine, lineDividyParams);
                        }
                    }
                }
            }
            layout = container;
        }
        // Only a fresh load sets the content view; later loads change the container already shown.
        if (dataOperation == ListChangeType.NONE) {
            setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle arg) {
        super.onRefreshData(data, arg);
        // Fresh loads only: the inherited hasNext picks moreViewListener, otherwise
        // moreLayoutListener. Both get the same pageInfo, possibly null, and a loading flag of
        // true.
        if (dataOperation == ListChangeType.NONE) {
            // 显示更多按钮
            if (hasNext) {
                if (moreViewListener != null) {
                    moreViewListener.onStyleChanged(pageInfo);
                    moreViewListener.onLoadingChanged(true);
                }
            } else {
                if (moreLayoutListener != null) {
                    moreLayoutListener.onStyleChanged(pageInfo);
                    moreLayoutListener.onLoadingChanged(true);
                }
            }
        }
    }

    /**
     * 创建英雄视图：头像、等级、统计信息
     * 
     * @param styleForm10
     *            数据项
     * @return 视图
     */
    private View createHeroView(StyleForm10 styleForm10) {
        View view = null;
        // Returns null unless heroAreaType is HERO_MORE_INFO; the grid then shows a placeholder,
        // or the row completion adds nothing.
        if (styleForm10 != null && styleForm10.heroAreaType == HeroAreaType.HERO_MORE_INFO) {
            StyleHeroView heroView = new StyleHeroView(getContext());
            view = heroView;
            // heroStar sets both the colour style, via HeroHintColor.fromCode, and the hint.
            heroView.setStyle(HeroHintColor.fromCode(styleForm10.heroStar));
            heroView.setHint(styleForm10.heroStar);
            heroView.setAvatarUrl(styleForm10.img);
            // The avatar becomes clickable only when userNameHref is non-empty.
            if (!TextUtils.isEmpty(styleForm10.userNameHref)) {
                heroView.setOnAvatarClickListener(new HeroAreaUserNameClickListener(this, styleForm10));
            }
            heroView.setUserAccount(styleForm10.userAccount);
            heroView.setStatInfo(styleForm10.statInfo);
            heroView.setLevel(styleForm10.heroLevelImg, 0);
        }
        return view;
    }
}
