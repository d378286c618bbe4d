/*
 * Applies a scale-empty choice from a SettingOtherEx dialog. The clicked position picks an integer
 * from scale_empty_value to store and the label from scale_empty to show.
 */
package com.qd.smreader.setting;

import android.content.DialogInterface;

import com.qd.smreader.R;

final class ScaleEmptyDialogListener implements DialogInterface.OnClickListener {

	final SettingOtherEx owner;

	ScaleEmptyDialogListener(SettingOtherEx paramSettingOtherEx) {
		this.owner = paramSettingOtherEx;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		// Both arrays are read at the same index. An entry that is not an integer makes parseInt
		// throw NumberFormatException.
		this.owner.settingManager.setScaleEmpty(Integer.parseInt(this.owner
				.getResources().getStringArray(R.array.scale_empty_value)[paramInt]));
		if (this.owner.scaleEmptyView != null)
			this.owner.scaleEmptyView.setText(this.owner.getResources().getStringArray(
					R.array.scale_empty)[paramInt]);
	}
}
