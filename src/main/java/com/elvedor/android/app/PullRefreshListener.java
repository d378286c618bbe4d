/*
 * Refresh callback for the personal center. It builds an abbreviated date-and-time label for now,
 * passes it on through refreshView, and starts a new PersonalCenterRefreshTask, since each
 * AsyncTask instance runs only once.
 */
package com.elvedor.android.app;

import android.text.format.DateUtils;

import com.b.a.a.d;
import com.b.a.a.j;

class PullRefreshListener implements j {
    final i91PayPersonalCenterActivity activity;

    PullRefreshListener(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.i().a(label);
        new PersonalCenterRefreshTask(activity).execute();
    }
}
