/*
 * Dispatches clicks from the ChangePhoneLock panel, and each handled click ends by finishing the
 * lock. The right view starts a login check and logs a statistics event. The bottom button opens
 * lock.actionUrl, and back only finishes.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * ChangePhoneLock - 点击事件回调
 */
final class ChangePhoneLockClickListener implements View.OnClickListener {

    /**
     * Read by ChangePhoneLockLoginCallback to reach the lock's host activity.
     */
    final ChangePhoneLock lock;

    ChangePhoneLockClickListener(ChangePhoneLock lock) {

        this.lock = lock;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
        case R.id.right_view:
            LoginGate.getInstance().checkLogin(lock.hostActivity, new ChangePhoneLockLoginCallback(this));
            StatisticsHelper.onEvent(v.getContext(), 50301, "\u6211\u7684\u8d26\u6237\u2014\u6211\u7684\u6635\u79f0");
            // This runs at once and does not wait for the login check, which keeps its own
            // reference to this listener.
            lock.finish();
            break;
        case R.id.common_back:
            lock.finish();
            break;
        case R.id.btn_bottom:
            NdActionDispatcher.create(lock.hostActivity).openUrl(lock.actionUrl, false);
            lock.finish();
            break;
        }
    }
}
