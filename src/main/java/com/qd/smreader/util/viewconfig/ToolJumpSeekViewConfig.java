/*
 * The tool row's 4162 is 4096 + 64 + 2, so BitFlags.hasFlag is true for each of those bits. The
 * seek bar uses 2048. setViewClasses then adds three view classes for the tool row only.
 */
package com.qd.smreader.util.viewconfig;

import android.widget.LinearLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;

public class ToolJumpSeekViewConfig extends BaseViewConfig {

	protected ToolJumpSeekViewConfig() {
		super(false, new Object[][] { { R.id.tool, 0, 4162 }, { R.id.jumpSeekBar, 0, 2048 } });
		setViewClasses(R.id.tool, LinearLayout.class, LinearLayout.class, TextView.class);
	}

}
