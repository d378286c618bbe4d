/*
 * Receives the upload outcome. The owner's picture views are updated on the UI thread in every
 * case, and on success the host activity is finished if there is one.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;

import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.mission.UploadCallback;

final class StyleMissionStepsResultListener implements UploadCallback
{
	final StyleMissionStepsView owner;

	StyleMissionStepsResultListener(StyleMissionStepsView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onUploadResult(boolean success)
	{
		owner.updatePicsOnUiThread();

		if (success && owner.getHostActivity() != null)
		{
			owner.getHostActivity().finish();
		}
		String errorMsg = null;
		if (!TextUtils.isEmpty(errorMsg))
		{
			ToastUtil.show(errorMsg);
		}
	}
}
