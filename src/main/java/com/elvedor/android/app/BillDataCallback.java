package com.elvedor.android.app;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.elvedor.android.protocol.BalanceResponse;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.base.AccountQueryListener;
import com.elvedor.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of bills: its month's count is kept for paging, and its bills join the month's group (a
 * new group for a new month).
 */
class BillDataCallback implements AccountQueryListener {
    final BillActivity activity;

    BillDataCallback(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        BaseActivity.hideWaitCursor();
        activity.isLoading = false;
        activity.pullRefreshList.p();
        if (response instanceof BalanceResponse) {
            BalanceResponse month = (BalanceResponse) response;
            if (!month.result) {
                ToastUtil.show(month.errorMsg);
                return;
            }
            Map counts = activity.billType == 1 ? activity.incomeCountByMonth : activity.expenseCountByMonth;
            counts.put(activity.monthOffset, Long.valueOf(month.recordCount));
            addMonth(activity.adapter.getData(), month);
            activity.adapter.notifyDataSetChanged();
            if (activity.adapter.getGroupCount() == 1) {
                ((ExpandableListView) activity.pullRefreshList.k()).expandGroup(0);
            }
        } else if (response instanceof BaseResponse) {
            ToastUtil.show(((BaseResponse) response).errorMsg);
        } else if (response instanceof Integer) {
            activity.showResponseInfo((Integer) response);
        }
    }

    static void addMonth(List data, BalanceResponse month) {
        if (month.records == null) {
            month.records = new ArrayList();
        }
        BalanceResponse last = data.isEmpty() ? null : (BalanceResponse) data.get(data.size() - 1);
        if (last != null && TextUtils.equals(last.date, month.date)) {
            last.records.addAll(month.records);
        } else {
            data.add(month);
        }
    }
}
