/*
 * Handler that makes the detail activity refresh its detail view on every message, whatever the
 * message's what code or payload.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新详情页
 */
final class PyhDetailHandler extends Handler
{
    final PyhDetailActivity activity;

    PyhDetailHandler(PyhDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        activity.refreshDetail();
    }
}
