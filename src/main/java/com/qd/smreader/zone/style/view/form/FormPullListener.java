/*
 * Handles the result of a form-data pull started by ColorFormRequestListener. On success it hides
 * the loading view, builds one form view per entity through the owning mock view, appends them to
 * the container, and remembers any hasten-detail view on the owner. It then stores a
 * FormResultCallback as the container's tag, so later form entities go into the same container
 * with the same index and arguments. On error it hides the loading view and asks the owner's style
 * layout to show its error view.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleLayout;

/**
 * <p>功能: 拉取成功后, 为每个表单创建 formView 并添加到 container</p>
 */
final class FormPullListener implements ResultListener {
    private final ColorLinearLayout container;
    private final LinearLayout loadingView;
    private final int index;
    private final Bundle args;
    private final ActionParams actionInfo;
    final ColorFormRequestListener host;

    FormPullListener(ColorFormRequestListener colorFormRequestListener, ColorLinearLayout colorlinearlayout, LinearLayout linearlayout, int i, Bundle bundle, ActionParams ae)
    {
        host = colorFormRequestListener;
        container = colorlinearlayout;
        loadingView = linearlayout;
        index = i;
        args = bundle;
        actionInfo = ae;
    }

    @Override
    public final void onPulled(int i, Object obj, RequestParams requestparams)
    {
        int j = 0;
        NdStyleFormData data = (NdStyleFormData) obj;
        // Nothing happens, not even hiding the loading view, unless the container, the loading
        // view and the owner's view builder all exist.
        if (container != null && loadingView != null && host.host.styleViewBuilder != null)
        {
            loadingView.setVisibility(View.GONE);
            // 只处理与本次请求标记一致的结果
            if ((requestparams == null || index == requestparams.flag) && data != null && data.formList != null)
            {
                Bundle bundle;
                // A Bundle supplied by the caller is reused, so the comment type written below
                // also lands in the caller's Bundle. Without one, a fresh Bundle is made.
                if (args != null)
                {
                    bundle = args;
                } else
                {
                    bundle = new Bundle();
                }
                // When there is no action, the string "0" is parsed. The resulting comment type
                // goes into the shared bundle that every form view built below receives.
                bundle.putInt("FrameCommentType", IntParser.parseInt(actionInfo != null ? actionInfo.getParam("comment_type") : "0", 0));
                int size = data.formList.size();
                for (; j < size; j++)
                {
                    FormEntity entity = data.formList.get(j);
                    FormView formview = host.host.createTabPageView(index, entity, bundle);
                    if (formview != null)
                    {
                        container.addView(formview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        StyleWidgetMockFormView.noOp();
                        // Only the hasten-detail style is kept on the owner, so FormResultCallback
                        // can refresh it in place instead of adding a new view. If several such
                        // forms arrive, the last one wins.
                        if (formview.getFormStyle() == NdDataConst.FormStyle.DETAIL_HASTEN)
                        {
                            host.host.hastenView = (StyleDetailHastenFormView)formview;
                        }
                    }
                }

                // Tagging the container with the callback carries the index, bundle and container
                // to whatever later delivers a new form entity. The tag is set only on a matching,
                // non-empty result.
                container.setTag(new FormResultCallback(this, index, bundle, container));
                return;
            }
        }
    }

    @Override
    public final void onError(int i, int j, RequestParams requestparams)
    {
        // Any failed pull replaces the content with the style layout's error view, but only if the
        // owner currently has a layout.
        loadingView.setVisibility(View.GONE);
        StyleLayout layout = host.host.getStyleLayout();
        if (layout != null)
        {
            layout.showErrorView();
        }
    }
}
