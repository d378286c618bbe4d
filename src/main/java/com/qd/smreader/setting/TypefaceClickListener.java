/*
 * Handles a tap on one typeface row of SettingOtherEx's font dialog. The dialog is closed first,
 * then a non-null TypefaceEntity's name and file path are stored and its name is shown.
 */
package com.qd.smreader.setting;

import android.os.Bundle;
import android.view.View;

import com.qd.miniserver.MiniServerManager;
import com.qd.smreader.setting.color.TypefaceEntity;

final class TypefaceClickListener implements View.OnClickListener {

	final SettingOtherEx owner;
	private final TypefaceEntity typeface;

	TypefaceClickListener(SettingOtherEx paramSettingOtherEx, TypefaceEntity paramTypefaceEntity) {
		this.owner = paramSettingOtherEx;
		this.typeface = paramTypefaceEntity;
	}

	public final void onClick(final View view) {
		if (this.owner.typefaceDialog != null)
			this.owner.typefaceDialog.dismiss();
		if (this.typeface != null) {
			// Name and file path are stored together in one setTypeface call.
			this.owner.settingManager.setTypeface(this.typeface.getName(), this.typeface.getFilePath());
			if (this.owner.fontNameView != null)
				this.owner.fontNameView.setText(this.typeface.getName());
		} else {
			// A null entity takes this branch: nothing is stored, and MiniServerManager is started
			// with the owner, a bundle carrying fromTypeFace set to true, and the code 1238.
			Bundle localBundle = new Bundle();
			localBundle.putBoolean("fromTypeFace", true);
			MiniServerManager.getInstance().start(this.owner, localBundle, 1238);
		}
	}
}
