/*
 * Click handler that, on any click, creates an action dispatcher for the host's activity and
 * starts its pay action.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class RetryClickListener implements View.OnClickListener {
    final StyleWidgetMockFormView host;

    RetryClickListener(StyleWidgetMockFormView styleWidgetMockFormView)
    {
        host = styleWidgetMockFormView;
    }

    @Override
    public final void onClick(View view)
    {
        NdActionDispatcher.create(host.getHostActivity()).pay();
    }
}
