/*
 * Hooks through which a BookStoreLayout attaches handler behaviour and loads its style view from a
 * mark.
 */
package com.qd.smreader.zone;

import com.qd.smreader.zone.style.view.StyleLayout;

public interface BookStoreLayoutHandler {
    void onAttach(BookStoreLayout zoneBrushView);
    void loadStyle(StyleLayout styleView, String mark);
}
