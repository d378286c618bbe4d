/*
 * Handles the message that ends the loading screen. It records arg1 as ShuCheng's sentinelTab,
 * skips the loading controller, and hides the loading view only if loading had already finished,
 * calling loadingListener in that case. If a start time was recorded, it logs the elapsed
 * milliseconds and runs initAfterLoading.
 */
package com.qd.smreader.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreaderlib.util.Logger;

final class LoadingHandler extends Handler {
    final ShuCheng shuCheng;

    LoadingHandler(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public void handleMessage(Message message) {
        shuCheng.sentinelTab = message.arg1;
        View view = shuCheng.findViewById(R.id.loading);
        if (view != null) {
            boolean flag = false;
            if (shuCheng.loadingController != null) {
                // isFinished is read before skip(), so the view is decided by the state as it was
                // before skipping.
                flag = shuCheng.loadingController.isFinished();
                shuCheng.loadingController.skip();
            }
            if (flag)
            {
                view.setVisibility(View.GONE);
            }
            else
            {
                view.setVisibility(View.VISIBLE);
            }
            if (flag && shuCheng.loadingListener != null) {
                shuCheng.loadingListener.onFinished();
            }
        }
        // A startTime of zero or less means nothing was timed, and then initAfterLoading is not
        // called.
        if (shuCheng.startTime > 0) {
        	 Logger.e( "$$  >>>> loaded: " + (System.currentTimeMillis() - shuCheng.startTime));
            shuCheng.initAfterLoading();
        }
    }
}
