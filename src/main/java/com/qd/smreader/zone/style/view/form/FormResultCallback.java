/*
 * Receives form entities delivered after the initial load, through the container tag set by
 * FormPullListener. If the owning mock view already holds a hasten-detail view, the entity is
 * loaded into it and refreshed. Otherwise a new form view is built with the saved index and
 * arguments and inserted at the top of the container, and it becomes the owner's hasten view if it
 * has that style.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.common.ActionCallback;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.zone.style.view.FormView;

import java.io.Serializable;

/**
 * <p>回调: 收到新的表单实体时, 刷新已有的催更视图或在顶部插入新的 formView</p>
 */
final class FormResultCallback implements ActionCallback {
    private final int index;
    private final Bundle args;
    private final ColorLinearLayout container;
    final FormPullListener host;

    FormResultCallback(FormPullListener formPullListener, int i, Bundle bundle, ColorLinearLayout colorlinearlayout)
    {
        host = formPullListener;
        index = i;
        args = bundle;
        container = colorlinearlayout;
    }

    @Override
    public final Object call(Bundle bundle)
    {
        if (bundle != null)
        {
            // Only a FormEntity stored under call_back_form_entity is acted on; a null bundle or
            // any other content is ignored.
            Serializable serializable = bundle.getSerializable("call_back_form_entity");
            if (serializable != null && (serializable instanceof FormEntity))
            {
                FormEntity entity = (FormEntity)serializable;
                // host.host.host walks back from FormPullListener through ColorFormRequestListener
                // to the owning StyleWidgetMockFormView.
                if (host.host.host.hastenView != null)
                {
                    host.host.host.hastenView.set(entity);
                    host.host.host.hastenView.refresh();
                } else
                if (host.host.host.styleViewBuilder != null)
                {
                    FormView formview = host.host.host.createTabPageView(index, entity, args);
                    if (formview != null)
                    {
                        // Index 0 places the new view above the forms added by the initial pull.
                        container.addView(formview, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        StyleWidgetMockFormView.noOp();
                        if (formview.getFormStyle() == NdDataConst.FormStyle.DETAIL_HASTEN)
                        {
                            host.host.host.hastenView = (StyleDetailHastenFormView)formview;
                        }
                    }
                }
            }
        }
        // Returns true whether or not anything was updated.
        return Boolean.valueOf(true);
    }
}
