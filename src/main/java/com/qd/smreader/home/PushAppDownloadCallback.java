/*
 * Handles a tap on the root advert. It closes the loading screen, hiding the view and calling
 * loadingListener when loading was skipped. If the advert needs a download, it then starts
 * PushAppDownloadService with the advert's id, href, action href and name. A null RootInfo does
 * nothing at all.
 */
package com.qd.smreader.home;

import android.content.Intent;
import android.view.View;

import com.qd.netprotocol.NdAdvData.RootInfo;
import com.qd.smreader.R;
import com.qd.smreader.common.PushAppDownloadService;

final class PushAppDownloadCallback implements OnRootAdClickListener
{
	final ShuCheng shuCheng;

	PushAppDownloadCallback(ShuCheng activity)
	{
		shuCheng = activity;
	}

	@Override
	public void onRootClick(RootInfo rootInfo)
	{
		if (rootInfo != null)
		{
			View view = shuCheng.findViewById(R.id.loading);
			if (view != null && shuCheng.loadingController != null && shuCheng.loadingController.isSkipped())
			{
				view.setVisibility(View.GONE);
				if (shuCheng.loadingListener != null)
				{
					shuCheng.loadingListener.onFinished();
				}
			}
			if (shuCheng.loadingController != null)
			{
				// Marked finished after the skip check, so a later LoadingHandler message hides
				// the view.
				shuCheng.loadingController.setFinished(true);
			}
			// Without needDownLoad nothing more happens once the loading screen is dealt with.
			if (!rootInfo.needDownLoad)
			{
			}
			else
			{
				Intent intent = new Intent(shuCheng, PushAppDownloadService.class);
				intent.putExtra("key_id", rootInfo.id);
				intent.putExtra("key_url", rootInfo.href);
				intent.putExtra("key_href", rootInfo.actionHref);
				intent.putExtra("key_package", rootInfo.name);
				shuCheng.startService(intent);
				return;
			}
		}
	}

}
