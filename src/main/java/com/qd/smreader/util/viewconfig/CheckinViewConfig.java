/*
 * The title bar followed by a pager_strip row carrying 128, giving four view entries in total.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class CheckinViewConfig extends BaseViewConfig {

    protected CheckinViewConfig() {
        super(true, new Object[][] {
                { R.id.pager_strip, 0, 128 }, // 128
            });
    }
}
