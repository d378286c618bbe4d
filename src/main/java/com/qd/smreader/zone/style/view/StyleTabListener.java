/*
 * Tab change callback for a style view. Before a switch it stores the new tab index in the state
 * bundle and asks the item state listener to save it. On the switch it shows only the content
 * child at the new index, refreshes that tab's form and sets its driver visibility from the tab's
 * data items. It hides the other children and then updates the top bar labels.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.zone.style.view.form.StyleCommentFormView;

final class StyleTabListener extends TabChangeCallback {

    final StyleView styleView;

    StyleTabListener(StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onPrepare(final int curIndex) {
        if (styleView.state != null) {
            // Written before saveState so the saved bundle already holds the new index.
            styleView.state.putInt("item_tabindex", curIndex);
        }
        if (styleView.onItemStateChangedListener != null) {
            styleView.onItemStateChangedListener.saveState(styleView.state);
        }
    }

    @Override
    public void onTabChanged(TabGroup tabGroup, int curIndex) {
        if (null != styleView.contentLayout) {
            int count = styleView.contentLayout.getChildCount();
            // When the index is beyond the children, no child is touched, but the top bar labels
            // are still updated.
            if (count > curIndex) {
                final int finalCurIndex = curIndex;
                for (int i = 0; i < count; i++) {
                    final View view = styleView.contentLayout.getChildAt(i);
                    if (view != null) {
                        if (i == finalCurIndex) {
                            view.setVisibility(View.VISIBLE);
                            // The shown tab's form comes from formViews by index, while hidden
                            // tabs unwrap their form from the child view. formViews must cover
                            // every child index.
                            final FormView contentView = styleView.formViews[i];
                            if (contentView instanceof FormView) {
                                final FormView formView = contentView;
                                formView.setCurTabIndex(finalCurIndex);
                                formView.onRefreshData(null,null);
                                final StyleView driverView = formView.getStyleView();
                                if (driverView != null) {
                                    FormEntity formEntity = null;
                                    // Once formList is non-empty, it must have an entry at the
                                    // current tab index.
                                    if (styleView.styleData != null && !styleView.styleData.formList.isEmpty()) {
                                        formEntity = styleView.styleData.formList.get(finalCurIndex);
                                    }
                                    // The driver is shown only when the tab's entity has at least
                                    // one data item; otherwise it is GONE.
                                    int visibility = View.GONE;
                                    if (formEntity != null && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
                                        visibility = View.VISIBLE;
                                    }
                                    driverView.setDriverVisibility(visibility);
                                }
                            }
                        } else {
                            view.setVisibility(View.GONE);
                            final FormView contentView = StyleView.getFormFromWrapper(view);
                            if (contentView instanceof FormView) {
                                // Hidden forms are still told the current tab index.
                                contentView.setCurTabIndex(finalCurIndex);
                            }

                            // Recorded for each hidden comment form whenever tab 1 becomes
                            // current.
                            if (finalCurIndex == 1 && contentView instanceof StyleCommentFormView) {

                                StatisticsHelper.record(styleView.getContext(), 50005, "个人中心—评论—切换回复我的");
                            }
                        }
                    }
                }
            }
        }
        styleView.updateTopBarLabels();
    }
}
