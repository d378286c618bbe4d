/*
 * Shows one keyword as a single-line, centered TextView built from a StyleForm7, sized to its text
 * and 31.5dp tall. Background and text colours from the StyleForm7 replace the default selector
 * and colour list when present. Non-StyleForm7 data leaves null content, and onRefreshData does
 * nothing.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * 关键字跳转
 * 
 */
public class MockKeyWordFormView extends MockTabBaseFormView {
    public MockKeyWordFormView(Context context) {
        super(context);
    }

    public MockKeyWordFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return MockType.KEY_WORD;
    }

    @Override
    public final <E> void onLoadData(E data, Bundle arg) {
        super.onLoadData(data, arg);
        // Width wraps the text; height is fixed at 31.5dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dipToPx(31.5f));
        StyleForm item = null;
        TextView tv = null;
        if (data != null && data instanceof StyleForm) {
            item = (StyleForm) data;
        }
        do {
            boolean isOk = item != null && item instanceof StyleForm7;
            if (!isOk) {
                break;
            }
            StyleForm7 form7 = (StyleForm7) item;
            tv = new TextView(getContext());
            tv.setPadding(DisplayUtil.dipToPx(16f), 0, DisplayUtil.dipToPx(16f), 0);
            tv.setBackgroundResource(R.drawable.bg_other_style_item_selector);
            tv.setTextColor(getResources().getColorStateList(R.color.new_common_black));
            // A custom background is built only when both selected and normal colours are
            // non-empty; one alone keeps the default selector. The 16dp value is passed to
            // StyleHelper.createStateDrawable as is.
            if (!TextUtils.isEmpty(form7.backGroundSelect) && !TextUtils.isEmpty(form7.backGroundNormal)) {
                Drawable onDrawable = StyleHelper.createStateDrawable(form7.backGroundSelect, form7.backGroundNormal,
                        DisplayUtil.dipToPx(16f));
                tv.setBackgroundDrawable(onDrawable);
            }
            // A single colour from textNormal replaces the whole new_common_black colour list,
            // pressed states included.
            if (!TextUtils.isEmpty(form7.textNormal)) {
                tv.setTextColor(StyleHelper.parseColor(form7.textNormal));
            }
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            // Size in dip rather than sp, so the system font scale does not enlarge it.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
            tv.setText(form7.caption);
        } while (false);
        setContentView(tv, params);
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle arg) {
    }
}
