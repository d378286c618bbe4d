/*
 * Handles the preferential list response for the preferential center. A successful
 * PreferentialListResponse is handed to the static applyItemList. A failed response or an
 * ErrorResponse shows its error message as a toast. Any other result is cast to Integer and shown
 * through showResponseInfo, with no wait cursor involved.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.ErrorResponse;
import com.elvedor.android.protocol.PreferentialListResponse;
import com.elvedor.android.protocol.listener.PreferentialListListener;
import com.elvedor.android.util.ToastUtil;

class PreferentialResponseCallback implements PreferentialListListener {
    final i91PayPreferentialCenterActivity activity;

    PreferentialResponseCallback(i91PayPreferentialCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof PreferentialListResponse) {
            PreferentialListResponse list = (PreferentialListResponse) result;
            if (list.result) {
                i91PayPreferentialCenterActivity.applyItemList(activity, list);
            } else {
                ToastUtil.show(list.errorMsg);
            }
        } else if (result instanceof ErrorResponse) {
            ErrorResponse err = (ErrorResponse) result;
            ToastUtil.show(err.errorMsg);
        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
