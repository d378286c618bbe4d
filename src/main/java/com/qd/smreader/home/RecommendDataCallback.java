/*
 * Applies the slide recommendation response to the menu. It replaces recommendList, puts the
 * mission entry at the top and appends a version-update entry when one is due. It then hands the
 * list to the shared RecommendAdapter, creating the adapter and attaching it to listView when
 * needed. Only responses whose resultState is 10000 are applied; errors only log and leave the
 * current list in place.
 */
package com.qd.smreader.home;

import android.content.pm.PackageManager;
import android.view.View;

import com.qd.netprotocol.SlideRecommandData;
import com.qd.netprotocol.SlideRecommandData.RecommandEntry;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.update.UpdateChecker;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

final class RecommendDataCallback implements ResultListener {
	
	final ShelfSlideMenu home;
	
	RecommendDataCallback(final ShelfSlideMenu home) {
		this.home = home;
	}
	
	@Override
	public final void onPulled(int wid, Object result, RequestParams params) {
		SlideRecommandData slideRecommandData = (SlideRecommandData) result;
		if ((slideRecommandData != null) && (slideRecommandData.resultState == 10000)) {
			this.home.recommendList = slideRecommandData.recommandEntryList;
			// extraView visibility follows the server list alone; an empty or null list is
			// replaced with a new one so the adds below have a list.
			if ((this.home.recommendList != null) && !this.home.recommendList.isEmpty()) {
				ShelfSlideMenu.setViewVisibility(this.home.extraView, View.VISIBLE);
			} else {
				ShelfSlideMenu.setViewVisibility(this.home.extraView, View.GONE);
				this.home.recommendList = new ArrayList<RecommandEntry>();
			}
			// the mission entry of the personal data stays on top of the reloaded list
			if (this.home.personalData != null && this.home.personalData.MissionInfo != null) {
				this.home.recommendList.add(0, this.home.personalData.MissionInfo);
			}
			if (this.home.adapter == null) {
                this.home.adapter = new RecommendAdapter(this.home, this.home.activity);
            }
			UpdateChecker updateChecker = UpdateChecker.create(this.home.activity, true, true);
			String currentVersion = null;
			// If the lookup fails, currentVersion stays null and is still passed to hasUpdate.
			try {
				currentVersion = this.home.activity.getPackageManager().getPackageInfo(this.home.activity.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e("recommendAdapter: getversion exception");
				e.printStackTrace();
			}
			if (updateChecker.hasUpdate(currentVersion)) {// 新版本更新
				RecommandEntry recommandEntry = new RecommandEntry();
				// Id 999 makes RecommendItemClickListener run an update check instead of opening a
				// link, and the version_update title lets RecommendAdapter draw its icon.
				recommandEntry.id = 999L;
				recommandEntry.title = this.home.activity.getResources().getString(R.string.version_update);
				recommandEntry.content = this.home.activity.getResources().getString(R.string.try_new_version);
				this.home.recommendList.add(recommandEntry);
			}
			this.home.adapter.setEntries(this.home.recommendList);
			// An adapter already set on the list is kept; only its data and notification change.
			if ((this.home.listView != null) && (this.home.listView.getAdapter() == null)) {
                this.home.listView.setAdapter(this.home.adapter);
            }
			this.home.adapter.notifyDataSetChanged();
			this.home.updateCoverState(false, false);
		}
	}
	
	@Override
	public final void onError(int wid, int errorCode, RequestParams params) {
		Logger.warn("request slide recommand fail!!!");
	}
	
}
