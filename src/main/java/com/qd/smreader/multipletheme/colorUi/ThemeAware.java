package com.qd.smreader.multipletheme.colorUi;

import android.content.res.Resources;
import android.view.View;

/**
 * A view that re-reads its themed attributes (attr ids) from the given theme on a day/night switch.
 */
public interface ThemeAware {

    View getView();

    void setTheme(Resources.Theme theme);
}
