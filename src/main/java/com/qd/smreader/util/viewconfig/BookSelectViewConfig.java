/*
 * Rows for the top label, the up-level button and the shelf flow indicator, with no shared title
 * bar.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class BookSelectViewConfig extends BaseViewConfig {

    protected BookSelectViewConfig() {
        super(false, new Object[][]{
                {R.id.label_top, 0, 2},
                {R.id.btn_uplevel, 0, 8},
                {R.id.shelf_viewflowindic, 0, 128}
        });
    }
}
