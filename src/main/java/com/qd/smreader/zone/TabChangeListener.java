/*
 * Receives the new tab's index together with its title and page view, either of which may be null.
 */
package com.qd.smreader.zone;

import android.view.View;

public interface TabChangeListener {

    void onTabChanged(int tabIndex, String title, View view);
}
