/*
 * Opens one recommendation entry's link, dismisses the mission-entry guide, records the mission
 * open time and marks the entry read.
 */
package com.qd.smreader.home;

import android.view.View;

import com.qd.netprotocol.SlideRecommandData.RecommandEntry;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.util.DisplayUtil;

final class RecommendClickListener implements View.OnClickListener {
	
	private final RecommandEntry entry;
	
	final ShelfSlideMenu home;
	
	RecommendClickListener(final ShelfSlideMenu home, final RecommandEntry entry) {
		this.home = home;
		this.entry = entry;
	}
	
	@Override
	public final void onClick(View view) {
		DisplayUtil.openUrl(home.activity, entry.href);
		GuideManager.dismissGuide(GuideType.mission_entry);
		MissionHelper.recordMissionOpenTime();
		ShelfSlideMenu.markRecommendRead(entry.id, entry.type);// 记录打开过
		// Invalidating the adapter makes visible rows redraw, so this entry's new hint disappears
		// once isRecommendRead sees it.
		if (home.adapter != null) {
            home.adapter.notifyDataSetInvalidated();
        }
	}
	
}
