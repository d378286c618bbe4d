/*
 * Turns an action into an asynchronous form-data request. When the action fires, it asks the host
 * view's data puller to fetch NdStyleFormData from the action's URL and tags the request with this
 * listener's index. It passes a FormPullListener the container, loading view, index, arguments and
 * action, so that form views can be built once the data arrives.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.DataActionCallback;

/**
 * <p>请求表单数据, 结果交给 FormPullListener 添加到 container</p>
 */
final class ColorFormRequestListener implements DataActionCallback {
    /**
     * The owning mock form view. FormPullListener reaches its view builder, hastenView and
     * createTabPageView through this field, so the field is package-visible.
     */
    final StyleWidgetMockFormView host;
    private final int index;
    private final ColorLinearLayout container;
    private final LinearLayout loadingView;
    private final Bundle args;

    ColorFormRequestListener(StyleWidgetMockFormView styleWidgetMockFormView, int i, ColorLinearLayout colorLinearLayout, LinearLayout linearLayout1, Bundle bundle)
    {
        host = styleWidgetMockFormView;
        index = i;
        container = colorLinearLayout;
        loadingView = linearLayout1;
        args = bundle;
    }

    /**
     * Returns true even when nothing is fetched (null params or no data puller). The index is
     * wrapped in RequestParams so the pull listener can drop results whose flag does not match.
     */
    @Override
    public final boolean onAction(int i, ActionParams params)
    {
        if (params != null && host.dataPullover != null)
        {
            host.dataPullover.fetchAsyncWithTag(RequestType.ACT, i, UrlBuilder.build(params.getUrl()), NdStyleFormData.class, new RequestParams(index), null, new FormPullListener(this, container, loadingView, index, args, params), false);
        }
        return true;
    }
}
