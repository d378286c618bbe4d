/*
 * Stores the clicked read-progress option of a SettingOtherEx dialog and shows its label.
 */
package com.qd.smreader.setting;

import android.content.DialogInterface;

import com.qd.smreader.R;

final class ReadProgressDialogListener implements DialogInterface.OnClickListener {
	final SettingOtherEx owner;

	ReadProgressDialogListener(SettingOtherEx paramSettingOtherEx) {
		this.owner = paramSettingOtherEx;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		// Unlike the scale and paragraph listeners, the raw position itself is stored.
		// read_progress_value only supplies the shown text at that same position.
		this.owner.settingManager.setReadProgress(paramInt);
		if (this.owner.readProgressView != null)
			this.owner.readProgressView.setText(owner.getResources().getStringArray(R.array.read_progress_value)[paramInt]);
	}
}
