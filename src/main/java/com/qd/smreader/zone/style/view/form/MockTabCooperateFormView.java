/*
 * Shows one full-width cooperate button for a StyleForm7, with the form's caption as its text.
 * onLoadData computes a fixed height and styles a TextView with default resources. For buttonType
 * 1 it replaces the background and text colours with ones built from the form's colour strings,
 * then passes the button to setContentView. The button is kept in a field, so onRefreshData can
 * change just its caption without rebuilding anything.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * 合作按钮
 */
public class MockTabCooperateFormView extends MockTabBaseFormView {
    /**
     * Null until onLoadData has built a button; onRefreshData skips its update while the field is
     * null.
     */
    private TextView cooperateButton;

    public MockTabCooperateFormView(Context context) {
        this(context, null);
    }

    public MockTabCooperateFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return MockType.TAB_COOPERATE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final <E> void onLoadData(E e, Bundle arguments) {
        super.onLoadData(e, arguments);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The height is 45dp converted to pixels and rounded by adding 0.5 before truncating: at
        // density 1.5 that is 67.5 + 0.5, giving 68px.
        float minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);
        params.height = (int) (minHeight + 0.5);

        if (e != null && e instanceof FormEntity.StyleForm7) {
            StyleForm7 form7 = (StyleForm7) e;
            // buttonType 1 uses a shorter 31.5dp height: at density 2.0 that is 63 + 0.5, which
            // truncates to 63px.
            if (form7.buttonType == 1) {
                minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31.5f, dm);
                params.height = (int) (minHeight + 0.5);
            }
        }
        TextView button = null;
        if (e != null && e instanceof FormEntity.StyleForm) {
            StyleForm styleForm = (StyleForm) e;
            if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
                StyleForm7 form7 = (StyleForm7) styleForm;
                button = new TextView(getContext());
                button.setBackgroundResource(R.drawable.mock_form_selector);
				/*
				 * 按钮文字的颜色
				 */
                button.setTextColor(this.getResources().getColorStateList(R.color.common_title_color));

                if (form7.buttonType == 1) {
                    // The custom state drawable, with a 2.5dp corner radius, is used only when
                    // both the selected and the normal colour strings are present; otherwise the
                    // default selector stays.
                    if (!TextUtils.isEmpty(form7.backGroundSelect) && !TextUtils.isEmpty(form7.backGroundNormal)) {
                        Drawable drawable = StyleHelper.createStateDrawable(
                                form7.backGroundSelect,
                                form7.backGroundNormal,
                                DisplayUtil.dipToPx(2.5f));
                        button.setBackgroundDrawable(drawable);
                    }
                    // Only the normal text colour is given to createColorStateList; when it is
                    // empty the common title colour stays.
                    if (!TextUtils.isEmpty(form7.textNormal)) {
                        ColorStateList colorStateList = StyleHelper.createColorStateList(form7.textNormal);
                        button.setTextColor(colorStateList);
                    }
                }

                button.setGravity(Gravity.CENTER);
                button.setSingleLine(true);
                // setTextSize with a bare number uses sp, so this is 16sp.
                button.setTextSize(16);
                button.setText(form7.caption);
                cooperateButton = button;
            }
        }

        // button is null unless e is a StyleForm7.
        this.setContentView(button, params);
    }

    @Override
    public final <E> void onRefreshData(E e, Bundle arguments) {
        if (e != null && e instanceof FormEntity.StyleForm7) {
            StyleForm7 form7 = (StyleForm7) e;
            if (cooperateButton != null) {
                cooperateButton.setText(form7.caption);
            }
        }
    }

}
