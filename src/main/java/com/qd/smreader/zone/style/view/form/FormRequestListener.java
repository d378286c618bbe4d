/*
 * Same request flow as ColorFormRequestListener, but for a plain LinearLayout container. When the
 * action fires, it fetches NdStyleFormData from the action's URL through the host's data puller,
 * tagged with this listener's index. The container, loading view, index, arguments and action go
 * to a FormPullCallback.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;

/**
 * <p>请求表单数据, 结果交给 FormPullCallback 处理</p>
 */
final class FormRequestListener implements DataActionCallback {
    final StyleWidgetMockFormView host;
    private final int index;
    private final LinearLayout container;
    private final LinearLayout loadingView;
    private final Bundle args;

    FormRequestListener(StyleWidgetMockFormView styleWidgetMockFormView, int i, LinearLayout linearlayout, LinearLayout linearlayout1, Bundle bundle)
    {
        host = styleWidgetMockFormView;
        index = i;
        container = linearlayout;
        loadingView = linearlayout1;
        args = bundle;
    }

    @Override
    public final boolean onAction(int i, ActionParams params)
    {
        // Skips the fetch when params or the puller is null, yet still returns true, so the action
        // is reported as handled in every case.
        if (params != null && host.dataPullover != null)
        {
            host.dataPullover.fetchAsyncWithTag(RequestType.ACT, i, UrlBuilder.build(params.getUrl()), NdStyleFormData.class, new RequestParams(index), null, new FormPullCallback(this, container, loadingView, index, args, params), false);
        }
        return true;
    }
}
