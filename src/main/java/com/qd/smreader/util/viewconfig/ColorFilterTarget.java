package com.qd.smreader.util.viewconfig;

import android.graphics.ColorFilter;

/**
 * A view that tints its own parts when the skin or night filter changes; null clears the filter.
 */
public interface ColorFilterTarget {

    void setColorFilter(ColorFilter filter);
}
