/*
 * Rows without the shared title bar that still list common_back and right_view themselves. They
 * add content, bookmark and note entries, plus a bar with 2048.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ContentViewConfig extends BaseViewConfig {

    protected ContentViewConfig() {
        super(false, new Object[][] {{
            R.id.common_back, 0, 8 }, {
            R.id.right_view, 0, 8 },
            { R.id.content_1, 0, 8 },
            { R.id.bookmark_1, 0, 8 },
            { R.id.booknote_1, 0, 8 },
            { R.id.content_2, 0, 8 },
            { R.id.bookmark_2, 0, 8 },
            { R.id.bar, 0, 2048 }
            });
    }
}
