/*
 * Shows a StyleForm7 as one centred, single-line text label carrying its caption, with a default
 * selector background and text colour. Background and text colours from the form replace these
 * defaults when present. Any other input yields null content, and refresh does nothing, so the
 * label changes only on load.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;

public class CalendarFormView extends FormView {
    public CalendarFormView(Context context) {
        super(context);
    }

    public CalendarFormView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    public final Enum<?> getFormStyle() {
        return NdDataConst.MockType.CALENDAR;
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    public final <E> void onLoadData(E e, Bundle bundle) {
        super.onLoadData(e, bundle);
        // Stays null unless the data is a StyleForm7.
        TextView textView = null;
        // The width wraps its content, and the height is fixed at 31.5dp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(31.5f));
        if (e != null && (e instanceof FormEntity.StyleForm)) {
            FormEntity.StyleForm styleForm = (FormEntity.StyleForm) e;
            if (styleForm != null && (styleForm instanceof FormEntity.StyleForm7)) {
                FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) styleForm;
                textView = new TextView(getContext());
                textView.setPadding(DisplayUtil.dipToPx(16.0f), 0, DisplayUtil.dipToPx(16.0f), 0);
                textView.setBackgroundResource(R.drawable.bg_other_style_item_selector);
                textView.setTextColor(getResources().getColorStateList(R.color.new_common_black));
                // Both background colours must be present; if either is missing, the selector
                // resource set above stays. The same 16dp figure used for the padding goes to
                // createStateDrawable.
                if (!TextUtils.isEmpty(styleForm7.backGroundSelect) && !TextUtils.isEmpty(styleForm7.backGroundNormal)) {
                    textView.setBackgroundDrawable(StyleHelper.createStateDrawable(styleForm7.backGroundSelect, styleForm7.backGroundNormal, DisplayUtil.dipToPx(16.0f)));
                }
                if (!TextUtils.isEmpty(styleForm7.textNormal)) {
                    // A non-empty textNormal replaces the default colour state list set above.
                    textView.setTextColor(StyleHelper.parseColor(styleForm7.textNormal));
                }
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                // Unlike HeroAreaFormView's setTextSize(float) calls, this call gives the unit
                // explicitly as dp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
                textView.setText(styleForm7.caption);
            }
        }
        // With null content the 31.5dp-high layout params are still passed along.
        setContentView(textView, layoutParams);
    }

    @Override // com.qd.smreader.zone.style.view.FormView
    public final <E> void onRefreshData(E e, Bundle bundle) {
    }
}
