package com.qd.smreader.zone.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdSearchFilterData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.FlowLayout;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 一组搜索筛选条件：标题加可选的条件项。单选组中选中一项会取消其他项，再次点击已选项则取消。
 */
public class SearchFilterLayout extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;
    private final FlowLayout optionLayout;
    private NdSearchFilterData.SearchFilter searchFilter;

    public SearchFilterLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DisplayUtil.dipToPx(12);
        setPadding(padding, DisplayUtil.dipToPx(8), padding, DisplayUtil.dipToPx(8));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(getResources().getColor(R.color.common_black));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        optionLayout = new FlowLayout(context);
        optionLayout.setHorizontalSpacing(DisplayUtil.dipToPx(10));
        optionLayout.setVerticalSpacing(DisplayUtil.dipToPx(8));
        LayoutParams optionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionParams.topMargin = DisplayUtil.dipToPx(8);
        addView(optionLayout, optionParams);
    }

    public void setSearchFilter(NdSearchFilterData.SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
        titleView.setText(searchFilter != null ? searchFilter.title : null);
        optionLayout.removeAllViews();
        if (searchFilter == null || searchFilter.searchFilterInfos == null) {
            return;
        }
        for (NdSearchFilterData.SearchFilterInfo info : searchFilter.searchFilterInfos) {
            if (info == null) {
                continue;
            }
            TextView option = new TextView(getContext());
            option.setGravity(Gravity.CENTER);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            option.setPadding(DisplayUtil.dipToPx(10), DisplayUtil.dipToPx(5), DisplayUtil.dipToPx(10),
                    DisplayUtil.dipToPx(5));
            option.setBackgroundResource(R.drawable.search_filter_option_selector);
            option.setText(TextUtils.isEmpty(info.count) ? info.name : info.name + "(" + info.count + ")");
            option.setTag(info);
            option.setOnClickListener(this);
            optionLayout.addView(option);
        }
        refreshOptions();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (searchFilter == null || !(tag instanceof NdSearchFilterData.SearchFilterInfo)) {
            return;
        }
        NdSearchFilterData.SearchFilterInfo clicked = (NdSearchFilterData.SearchFilterInfo) tag;
        boolean select = !clicked.isSelected;
        if (select && searchFilter.selectModel == NdDataConst.SelectModel.RADIO) {
            ArrayList<NdSearchFilterData.SearchFilterInfo> infos = searchFilter.searchFilterInfos;
            for (NdSearchFilterData.SearchFilterInfo info : infos) {
                if (info != null) {
                    info.isSelected = false;
                }
            }
        }
        clicked.isSelected = select;
        refreshOptions();
    }

    private void refreshOptions() {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            View option = optionLayout.getChildAt(i);
            Object tag = option.getTag();
            boolean selected = tag instanceof NdSearchFilterData.SearchFilterInfo
                    && ((NdSearchFilterData.SearchFilterInfo) tag).isSelected;
            option.setSelected(selected);
            ((TextView) option).setTextColor(getResources().getColor(selected ? R.color.white : R.color.common_black));
        }
    }
}
