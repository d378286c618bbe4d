/*
 * Creates a tab view: a 46x23 dp container, aligned bottom-centre, holding one single-line label
 * that ends in an ellipsis when too long and takes its background from a theme attribute.
 */
package com.qd.smreader.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.item.ViewFactory;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;

public final class TabTextFactory implements ViewFactory {

    private float textSize;
    private ColorStateList textColor;
    private String text;

    public TabTextFactory(String text) {
        this.text = text;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        // Text size is only ever set here; createView applies whatever size is held, 13.5 sp after
        // this call and 0 before it.
        this.textSize = 13.5F;
    }

    @Override
    public View createView(Context context) {
    	ColorRelativeLayout layout = new ColorRelativeLayout(context);
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dipToPx(46.0F),DisplayUtil.dipToPx(23.0F));
    	layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    	layout.setLayoutParams(layoutParams);
    
        ColorTextView label = new ColorTextView(context);
        label.setBackgroundColor(context.getTheme(),R.attr.shucheng_tab_selector_attrs);

        label.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(46.0F), DisplayUtil.dipToPx(23.0F)));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // Only whether a colour list was given matters; its values are not read, and the theme
        // attribute supplies the colours.
        if (textColor != null) {
            // The theme's tab colours, kept as an attribute (as the background's), so setTheme shows them again when the theme changes.
            label.setFontColor(context.getTheme(), R.attr.shucheng_tab_text_attrs);
        }
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        label.setText(text);
        layout.addView(label);

        return layout;
    }
}
