package com.qd.smreader.adapter;

import android.widget.Button;
import android.widget.ToggleButton;

/**
 * Told when a photo of the picker grid is ticked or unticked.
 */
public interface SelectionCallback {
    /**
     * @param toggle the photo's toggle
     * @param position the photo's place in the grid
     * @param checked whether it is ticked now
     * @param mark the tick mark shown over a ticked photo
     */
    void onSelectionChanged(ToggleButton toggle, int position, boolean checked, Button mark);
}
