/*
 * Configures the shared title bar plus one tv_version row whose third value is 2.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class AboutViewConfig extends BaseViewConfig {

    protected AboutViewConfig() {
        super(true, new Object[][]{{R.id.tv_version, 0, 2}});
    }
}
