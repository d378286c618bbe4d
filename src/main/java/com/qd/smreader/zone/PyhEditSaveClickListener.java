/*
 * Click listener for the tab edit screen's save control; each click only delegates to the
 * activity's saveAndExit.
 */
package com.qd.smreader.zone;

import android.view.View;

/**
 * 响应点击保存变更
 */
final class PyhEditSaveClickListener implements View.OnClickListener
{
    final PyhEditActivity activity;

    PyhEditSaveClickListener(PyhEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.saveAndExit();
    }
}
