/*
 * A single top_table_group row with no shared title bar, so getViewInfos returns one entry.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class BookStoreViewConfig extends BaseViewConfig {

    protected BookStoreViewConfig() {
        super(false, new Object[][] {{
            R.id.top_table_group, 0, 128 // 128
            } });
    }
}
