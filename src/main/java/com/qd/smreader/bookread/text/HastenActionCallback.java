package com.qd.smreader.bookread.text;

import android.os.Bundle;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.ActionDispatcher;

/**
 * Maps the urge request result onto the send handler: 0 done, 1 refused, both with the server's
 * text; a success is also dispatched as "hasten_callback".
 */
final class HastenActionCallback implements ResultListener {
    final HastenActivity activity;

    HastenActionCallback(HastenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPulled(int requestId, Object result, RequestParams params) {
        NdActionData data = (NdActionData) result;
        if (data == null) {
            activity.sendHandler.sendEmptyMessage(1);
            return;
        }
        boolean ok = data.resultState == 10000 && data.isActionNewStatus;
        activity.sendHandler.sendMessage(activity.sendHandler.obtainMessage(ok ? 0 : 1,
                data.resultState == 10000 ? data.message : data.errMsg));
        if (ok) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("action_data", data);
            ActionDispatcher.getInstance().dispatch("hasten_callback", bundle);
        }
    }

    @Override
    public void onError(int requestId, int status, RequestParams params) {
        activity.sendHandler.sendEmptyMessage(1);
    }
}
