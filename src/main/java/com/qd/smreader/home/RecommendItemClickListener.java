/*
 * Handles a tap on a recommendation row using the entry stored in the row's tag. The
 * version-update entry (id 999) starts an immediate update check, and any other entry opens its
 * href. Either way the entry is marked read, its hint hidden, the cover state refreshed and the
 * click tracked.
 */
package com.qd.smreader.home;

import android.view.View;
import android.widget.AdapterView;

import com.qd.netprotocol.SlideRecommandData.RecommandEntry;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.update.UpdateChecker;
import com.qd.smreader.util.DisplayUtil;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	final ShelfSlideMenu home;

	RecommendItemClickListener(final ShelfSlideMenu home) {
		this.home = home;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if (view == null) {
			return;
		}
		if ((view.getTag() != null) && (view.getTag() instanceof RecommandEntry)) {
			RecommandEntry entry = (RecommandEntry) view.getTag();

			// 版本更新入口
			if (999 == entry.id) {

				// 立即检查更新
				UpdateChecker.create(this.home.activity, true, true).checkUpdateNow();

			} else {

				// 如果是“包月”，要记录下来
				if (entry.href.contains("formtype=68")) {
					StatisticsHelper.record(this.home.activity, 51000, "侧边栏—VIP包月");
				}

				DisplayUtil.openUrl(this.home.activity, entry.href);
			}

			ShelfSlideMenu.markRecommendRead(entry.id, entry.type);
			ShelfSlideMenu.setViewVisibility(view.findViewById(R.id.hint), View.GONE);
			this.home.updateCoverState(false, false);

			// 侧边栏栏目曝光统计
			ShelfSlideMenu.trackRecommendClick(this.home, entry);

			// Type 2 entries also record the mission open time, which the make-money hint in
			// RecommendAdapter depends on.
			if (entry.type == 2) {
				MissionHelper.recordMissionOpenTime();
			}
		}
	}

}
