/*
 * Click handler for a style view's tab button. It writes navigation flags into the style view's
 * state bundle and may trim and cache the current tab's form data. It then forwards the tab button
 * action to onStyleClickListener and records the action. Finally it logs analytics by matching
 * substrings of the action URL. Nothing happens unless the style view has both a current entity
 * and a click listener.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.style.StyleHelper;

import java.io.Serializable;

final class StyleFormClickListener implements View.OnClickListener {

    final StyleView styleView;

    StyleFormClickListener(final StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onClick(final View v) {
        final FormEntity currentEntity = styleView.getCurrentEntity();
        if (currentEntity != null && styleView.onStyleClickListener != null) {
            // Keyword entities request data option 2 and a relayout. When state is null they fall
            // into the else branch instead, where specifyType stays 0 and nothing is written.
            if (StyleHelper.hasMockTypeItem(currentEntity, NdDataConst.MockType.KEY_WORD) && styleView.state != null) {
                styleView.state.putInt("data_chang", 1);
                styleView.state.putString("url_data_chang", currentEntity.tabButtonAction);
                styleView.state.putInt("data_opt", 2);
                styleView.state.putBoolean("is_request_layout", true);
            } else {
                final int tabIndex;
                int specifyType = 0;
                if (styleView.state != null) {
                    // Bundle.getInt returns 0 when item_tabindex is absent, so the first tab is
                    // assumed.
                    tabIndex = styleView.state.getInt("item_tabindex");
                    styleView.state.putInt("data_chang", 1);
                    styleView.state.putString("url_data_chang", currentEntity.tabButtonAction);
                    specifyType = styleView.getIntState("specify_type", 0);
                } else {
                    tabIndex = 0;
                }
                // Only specify_type 1 trims and caches. The data_opt and relayout flags below are
                // set even when the tabIndex bounds check fails.
                if (specifyType == 1) {
                    // 裁剪当前表单的数据并缓存，供下一跳使用
                    if (styleView.styleData != null && styleView.styleData.formList != null && styleView.styleData.formList.size() > tabIndex) {
                        final FormEntity formEntity = styleView.styleData.formList.get(tabIndex);
                        // Falls back to a rowCol of 4 when the entity at tabIndex is null.
                        int rowCol = 4;
                        if (formEntity != null) {
                            rowCol = formEntity.rowCol;
                        }
                        final FormView formView = styleView.getFormView(tabIndex);
                        if (formView != null) {
                            formView.removeItems(rowCol);
                            final Object cache = formView.getData();
                            // Only Serializable data can be stored in the bundle; other data is
                            // trimmed but not cached.
                            if (cache != null && cache instanceof Serializable) {
                                styleView.putSerializableState("data_cache", (Serializable) cache);
                            }
                            // Refreshes after removeItems so the view shows the trimmed list.
                            formView.refresh();
                        }
                    }
                    styleView.putIntState("data_opt", 1);
                    styleView.putBooleanState("is_request_layout", true);
                }
            }
            // Called after all state writes above, so the listener sees every flag set in this
            // click.
            styleView.onStyleClickListener.onStyleClicked(currentEntity.style, currentEntity.tabButtonAction, styleView, styleView.state);
            ActionParams.recordAction(currentEntity.tabButtonAction);

            // Tests run in order and stop at the first match, so each click records at most one
            // event.
            if (currentEntity.tabButtonAction != null && currentEntity.tabButtonAction.contains("act=2021")) {
                StatisticsHelper.record(styleView.getContext(), 50601, "赚钱吧—兑换商城-更多");
            } else if (currentEntity.tabButtonAction != null && currentEntity.tabButtonAction.contains("MissionRank")) {
                StatisticsHelper.record(styleView.getContext(), 50609, "排行榜-所有排行");
            } else if (currentEntity.tabButtonAction != null && currentEntity.tabButtonAction.contains("SignSort")) {
                StatisticsHelper.record(styleView.getContext(), 50803, "签到日历-更多签到达人");
            } else if (currentEntity.tabButtonAction != null && currentEntity.tabButtonAction.contains("SignWinning")) {
                StatisticsHelper.record(styleView.getContext(), 50808, "签到日历—上期中奖名单");
            } else if (currentEntity.tabButtonAction != null && currentEntity.tabButtonAction.contains("formtype=68")) {
                StatisticsHelper.record(styleView.getContext(), 51000, "精选—VIP专享免费看—更多");
            }
        }
    }
}
