/*
 * Adds no rows of its own, so getViewInfos yields just the three title-bar rows.
 */
package com.qd.smreader.util.viewconfig;

public class BookMarkDetailViewConfig extends BaseViewConfig {

    protected BookMarkDetailViewConfig() {
        super(true, new Object[][] {});
    }
}
