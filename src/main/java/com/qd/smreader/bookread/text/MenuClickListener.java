/*
 * Dispatches clicks from the reading menu's buttons by view id and calls into the reader activity
 * for chapter navigation, the catalog, the settings popup, scrolling, listening, discussion, exit,
 * download, search and night mode. Several of the buttons first log a statistics event with a
 * numeric code.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.setting.popup.read.ReadSettingPopup;
import com.qd.smreader.zone.loder.LoaderHelper;

public final class MenuClickListener
    implements ReadMenuActionListener
{
	final TextViewerActivity activity;

	public MenuClickListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
    }

	public final void onClick(View view)
	{
		if(!activity.popMenu.isShowing())
		{
			activity.popMenu.dismiss();
			if(activity.textDraw != null)
				activity.textDraw.setMenuShow(false);
		}
		switch(view.getId())
		{
		case R.id.b_menu_pre_btn:
		{
			// The previous-chapter button logs two events, one under the menu's code and one
			// through the text panel listener's activity, and then loads the previous chapter
			// through that same activity.
			StatisticsHelper.onEvent(activity, 70007, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u4e0a\u4e00\u7ae0");
			TextPanelListener listener = activity.textPanelListener;
			StatisticsHelper.onEvent(listener.activity, 20008, "\u6587\u672c\u9605\u8bfb_\u4e0a\u4e00\u7bc7");
			listener.activity.startLoadPreviousChapter(false, false, true, 0);
			break;
		}
		case R.id.b_menu_next_btn:
		{
			// The next-chapter button mirrors the previous one: it logs two events, then calls
			// jumpChapter.
			StatisticsHelper.onEvent(activity, 70008, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u4e0b\u4e00\u7ae0");
			TextPanelListener listener = activity.textPanelListener;
			StatisticsHelper.onEvent(listener.activity, 20009, "\u6587\u672c\u9605\u8bfb_\u4e0b\u4e00\u7bc7");
			listener.activity.jumpChapter(false, false, 0, false, true);
			break;
		}
		case R.id.b_menu_catalog_btn:
			StatisticsHelper.onEvent(activity, 70002, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u76ee\u5f55\u56fe\u6807");
			TextViewerActivity.showChapterList(activity);
			break;
		case R.id.b_menu_setting_btn:
			StatisticsHelper.onEvent(activity, 70003, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u8bbe\u7f6e");
			// The settings popup is created the first time it is needed, bound to the same text
			// panel listener, and the same instance is reused after that.
			if(activity.menuHelper == null)
				activity.menuHelper = new ReadSettingPopup(activity, activity.textPanelListener);
			activity.menuHelper.show();
			break;
		case R.id.b_menu_sroll_btn:
			StatisticsHelper.onEvent(activity, 70015, "\u9605\u8bfb-\u6eda\u5c4f\u6309\u94ae");
			activity.startAutoScroll(true);
			break;
		case R.id.b_menu_play_btn:
			activity.startListening();
			break;
		case R.id.b_menu_comment_btn:
			TextViewerActivity.openDiscussion(activity);
			break;
		case R.id.top_back:
			activity.requestExit();
			break;
		case R.id.txt_download:
			StatisticsHelper.onEvent(activity, 70009, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u4e0b\u8f7d");
			// A download is refused with one dialog while a load is already running. Otherwise, it
			// starts at once on Wi-Fi, asks through a different dialog on other networks, and
			// shows a connection-failure toast when there is no network.
			if(LoaderHelper.isDownloading())
			{
				activity.showDialog(462);
				break;
			}
			if(DownloadManager.isNetworkAvailable())
			{
				if(DownloadManager.isWifi())
				{
					TextViewerActivity.downloadBook(activity);
				} else
				{
					activity.showDialog(461);
				}
			} else
			{
				ToastUtil.show(R.string.common_message_netConnectFail);
			}
			break;
		case R.id.txt_booksearch:
			activity.startSearch();
			break;
		case R.id.b_menu_day_btn:
			activity.toggleNightMode();
			break;
		// Ids with no matching case are ignored.
		default:
			break;
		}
	}

}
