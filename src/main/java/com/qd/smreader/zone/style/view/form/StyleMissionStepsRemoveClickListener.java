/*
 * Removes one selected photo. The tapped view's Integer tag gives its index in
 * SelectedPhotos.selected, and its parent view is taken out of the owner's picture container
 * before the owner redraws its pictures.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.util.SelectedPhotos;

final class StyleMissionStepsRemoveClickListener implements View.OnClickListener
{
	final StyleMissionStepsView owner;

	StyleMissionStepsRemoveClickListener(StyleMissionStepsView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		Object tag = v.getTag();
		if (tag != null && tag instanceof Integer)
		{
			int position = (Integer) tag;
			// An int argument removes by index, not by value.
			SelectedPhotos.selected.remove(position);
		}
		if (owner.picContainer != null && v != null)
		{
			owner.picContainer.removeView((View) v.getParent());
		}
		owner.refreshPicViews();
		if (SelectedPhotos.selected.size() == 0)
		{
			// Once the last photo is gone, the owner goes back one step, e.g. from step 2 to step
			// 1.
			owner.showStep(owner.currentStep - 1);
		}
	}
}
