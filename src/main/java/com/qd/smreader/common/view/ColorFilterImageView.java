package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.util.viewconfig.SkinManager;

/**
 * Image that takes the skin's colour filter when enabled, and darkens while pressed.
 */
public class ColorFilterImageView extends ImageView implements ColorFilterTarget {
    private static final int PRESSED_SHADE = 0x40000000;
    private boolean colorFilterEnable;

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilterEnable(boolean enable) {
        colorFilterEnable = enable;
        updateFilter();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        if (colorFilterEnable || filter == null) {
            super.setColorFilter(filter);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateFilter();
    }

    private void updateFilter() {
        if (isPressed()) {
            super.setColorFilter(new PorterDuffColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP));
        } else {
            super.setColorFilter(colorFilterEnable ? SkinManager.getInstance().getColorFilter() : null);
        }
    }
}
