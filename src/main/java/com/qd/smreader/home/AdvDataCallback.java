/*
 * Takes the result of the splash or advert request and drives ShuCheng's loading screen from it. A
 * successful result with root info shows a root advert through the loading controller. A
 * successful result without it shows a splash image with the corner link rewritten. A failed
 * result marks loading finished, posts a delayed message and may close the loading view. Whatever
 * the branch, the logo image is made visible at the end.
 */
package com.qd.smreader.home;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdAdvData.RootInfo;
import com.qd.smreader.R;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.zone.style.StyleFormManager;

final class AdvDataCallback implements OnRootInfoListener
{
	final ShuCheng shuCheng;

	AdvDataCallback(ShuCheng activity)
	{
		shuCheng = activity;
	}

	@Override
	public void onResult(boolean flag, String imageUrl, long showTime, String corner, String description, RootInfo rootInfo)
	{
		// With no loading controller nothing is shown, but the logo below still becomes visible.
		if (shuCheng.loadingController == null)
		{
			 ;
		}
		else if (flag)
		{
			if (rootInfo != null)
			{
				// backPending stays true until ResumeListener clears it when the advert finishes.
				shuCheng.backPending = true;
				shuCheng.loadingController.showRootAd(shuCheng, imageUrl, rootInfo, shuCheng.pageListener);
			}
			else
			{
				corner = StyleFormManager.replaceMarks(corner);
				// ndaction 链接保持原样
				if (!TextUtils.isEmpty(corner) && corner.indexOf("ndaction:") != 0)
				{
					// Any non-empty corner not starting with "ndaction:" becomes a full request
					// URL; "ndaction:x" and an empty corner pass through unchanged.
					corner = UrlBuilder.buildUrl(corner);
				}
				shuCheng.loadingController.showSplashImage(imageUrl, showTime, corner, description);
			}
		}
		else
		{
			shuCheng.loadingController.setFinished(true);
			// Message 1113 is posted 3000 ms later; the loading view hides now
			// only if loading was already skipped.
			shuCheng.uiHandler.sendEmptyMessageDelayed(1113, 3000);
			View view = shuCheng.findViewById(R.id.loading);
			if (view != null && shuCheng.loadingController.isSkipped())
			{
				view.setVisibility(View.GONE);

				if (shuCheng.loadingListener != null)
				{
					shuCheng.loadingListener.onFinished();
				}
			}
		}
		// Runs after every branch, including the one with no loading controller.
		View view = shuCheng.findViewById(R.id.image_logo);
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	}

}
