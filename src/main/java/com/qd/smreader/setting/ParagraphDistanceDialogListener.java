/*
 * Applies a paragraph-distance choice from a SettingOtherEx dialog. The clicked position picks a
 * float from paragraph_distance_value to store and a label from paragraph_distance to show.
 */
package com.qd.smreader.setting;

import android.content.DialogInterface;

import com.qd.smreader.R;

final class ParagraphDistanceDialogListener implements
		DialogInterface.OnClickListener {
	final SettingOtherEx owner;

	ParagraphDistanceDialogListener(SettingOtherEx paramSettingOtherEx) {
		this.owner = paramSettingOtherEx;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		// Both arrays are read at the same index, so their order and length have to match. An
		// entry that is not a number makes parseFloat throw.
		this.owner.settingManager.setParagraphDistance(Float
				.parseFloat(this.owner.getResources().getStringArray(R.array.paragraph_distance_value)[paramInt]));
		if (this.owner.paragraphDistanceView != null)
			this.owner.paragraphDistanceView.setText(this.owner
					.getResources().getStringArray(R.array.paragraph_distance)[paramInt]);
	}
}
