/*
 * Reports a tab's page title once its form has loaded.
 */
package com.qd.smreader.zone;

public interface TitleChangeListener {
    void onTitleChanged(String title, int tabIndex);
}
