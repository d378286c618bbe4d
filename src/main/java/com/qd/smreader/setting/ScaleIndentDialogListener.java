/*
 * Applies a scale-indent choice from a SettingOtherEx dialog. The clicked position picks an
 * integer from scale_indent_value to store and the label from scale_indent to show.
 */
package com.qd.smreader.setting;

import android.content.DialogInterface;

import com.qd.smreader.R;

final class ScaleIndentDialogListener implements DialogInterface.OnClickListener {

	final SettingOtherEx owner;

	ScaleIndentDialogListener(SettingOtherEx paramSettingOtherEx) {
		this.owner = paramSettingOtherEx;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		// Both arrays are read at the same index. An entry that is not an integer makes parseInt
		// throw NumberFormatException.
		this.owner.settingManager.setScaleIndent(Integer.parseInt(this.owner.getResources()
				.getStringArray(R.array.scale_indent_value)[paramInt]));
		if (this.owner.scaleIndentView != null)
			this.owner.scaleIndentView.setText(this.owner.getResources().getStringArray(
					R.array.scale_indent)[paramInt]);
	}
}
