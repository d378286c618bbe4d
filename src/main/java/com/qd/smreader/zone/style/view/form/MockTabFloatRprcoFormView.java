/*
 * Variant of MockTabRprcoFormView that reports DETAIL_FLOAT_RPRCO as its style and passes loading
 * and refreshing to the parent unchanged. Its only change is in createStyleLayout. That method
 * takes the parent's view and, for a StyleForm7, gives vote actions the id 3 and picks a
 * background selector by buttonType.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.zone.ndaction.NdAction;

public class MockTabFloatRprcoFormView extends MockTabRprcoFormView {

    public MockTabFloatRprcoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MockTabFloatRprcoFormView(Context context) {
        super(context);
    }


    @Override
    public final Enum<?> getFormStyle() {
        return MockType.DETAIL_FLOAT_RPRCO;
    }

    @Override
    public final <E> void onLoadData(E e, Bundle arguments) {
        super.onLoadData(e, arguments);
    }

    @Override
    public final <E> void onRefreshData(E e, Bundle arguments) {
        super.onRefreshData(e, arguments);
    }

    @Override
    protected final View createStyleLayout(StyleForm styleForm, Bundle arguments) {
        // The parent builds the view, and a null from it is returned as it is.
        View view = super.createStyleLayout(styleForm, arguments);
        if (view != null && styleForm instanceof FormEntity.StyleForm7) {
            StyleForm7 form7 = (StyleForm7) styleForm;

            // Only hrefs accepted by NdAction.isVoteAction get the fixed id 3; other buttons keep
            // the id the parent gave them.
            if (NdAction.isVoteAction(form7.href)) {
                int TAB_FLOAT_ID = 3;
                view.setId(TAB_FLOAT_ID);
            }
            // 按buttonType设置背景
            if (form7.buttonType == 0) {
                // Types 0, 1 and 4 each map to their own selector; any other value keeps whatever
                // background the parent set.
                view.setBackgroundResource(R.drawable.adg_btn_mock_14_selector);
            } else if (form7.buttonType == 1) {
                view.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selector);
            } else if (form7.buttonType == 4) {
                view.setBackgroundResource(R.drawable.adg_btn_mock_vip_selector);
            }
        }
        return view;
    }

}
