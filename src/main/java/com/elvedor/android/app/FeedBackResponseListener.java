package com.elvedor.android.app;

import com.elvedor.android.protocol.callback.FeedbackCallback;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

class FeedBackResponseListener implements FeedbackCallback {
    final FeedBackActivity activity;

    FeedBackResponseListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Hidden first, so the cursor clears on both outcomes.
        FeedBackActivity.hideWaitCursor();
        // Null means no server answer, and the screen stays open. Any non-null result counts as
        // success and closes it.
        if (result == null) {
            ToastUtil.showToast(ResourceUtil.getResourceId(activity.getApplication(), "string", "i91pay_connect_to_server_failed"));
        } else {
            ToastUtil.showToast(R.dimen.i91pay_personalcenter_tabbar_item_top_padding);
            activity.finish();
        }
    }
}
