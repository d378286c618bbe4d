package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * Acts on the buttons of the reading menu; the menu hands every button click on to it.
 */
public interface ReadMenuActionListener extends View.OnClickListener {
}
