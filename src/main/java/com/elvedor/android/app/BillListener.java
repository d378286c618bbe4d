package com.elvedor.android.app;

import android.widget.ExpandableListView;

import com.elvedor.android.protocol.BalanceResponse;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.base.AccountQueryListener;
import com.elvedor.android.util.ToastUtil;

/**
 * A page of one app's bills, added like the pages of the bill tab.
 */
class BillListener implements AccountQueryListener {
    final AppBillDetailActivity activity;

    BillListener(AppBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        BaseActivity.hideWaitCursor();
        activity.mRefreshView.p();
        if (response instanceof BalanceResponse) {
            BalanceResponse month = (BalanceResponse) response;
            if (!month.result) {
                ToastUtil.show(month.errorMsg);
                return;
            }
            activity.recordCountByMonth.put(activity.monthOffset, Long.valueOf(month.recordCount));
            BillDataCallback.addMonth(activity.billAdapter.getData(), month);
            activity.billAdapter.notifyDataSetChanged();
            if (activity.billAdapter.getGroupCount() == 1) {
                ((ExpandableListView) activity.mRefreshView.k()).expandGroup(0);
            }
        } else if (response instanceof BaseResponse) {
            ToastUtil.show(((BaseResponse) response).errorMsg);
        } else if (response instanceof Integer) {
            activity.showResponseInfo((Integer) response);
        }
    }
}
