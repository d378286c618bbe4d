/*
 * Backs the slide menu's recommendation list with the entries given to setEntries, building each
 * row from layout_slide_recommand. Each row shows an icon, HTML title and content, a hint badge
 * and optional right-hand text. It also carries its entry as the view tag for the click listener.
 * The version-update entry is recognized by its title and gets a fixed icon and a visible circle
 * marker.
 */
package com.qd.smreader.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.SlideRecommandData.RecommandEntry;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

public final class RecommendAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Null until setEntries is called, and then no rows are reported; the list is held, not
	 * copied, so later changes show after a notify.
	 */
	private ArrayList<RecommandEntry> entries;
	
	final ShelfSlideMenu home;
	
	public RecommendAdapter(final ShelfSlideMenu home, final Context context) {
		super();
		this.home = home;
		this.context = context;
	}
	
	public final void setEntries(ArrayList<RecommandEntry> entries) {
		this.entries = entries;
	}
	
	@Override
	public final int getCount() {
		return (entries != null) ? entries.size() : 0;
	}
	
	@Override
	public final Object getItem(int position) {
		return (entries != null) ? entries.get(position) : null;
	}
	
	@Override
	public final long getItemId(int id) {
		// The position itself serves as the id.
		return id;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		// Rows are recycled, so every branch below sets circle, hint and right-text visibility
		// again rather than relying on inflated defaults.
		if (view == null) {
			view = View.inflate(this.context, R.layout.layout_slide_recommand, null);
		}
		if ((entries != null) && (position < entries.size())) {
			Object obj = entries.get(position);
			if (obj != null) {
				RecommandEntry entry = (RecommandEntry) obj;
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				// Matched against the version_update string, the title RecommendDataCallback gives
				// that entry; other entries clear the icon background and load imgSrc through
				// ImageLoader.
				if (home.activity.getResources().getString(R.string.version_update).equals(entry.title)) {
					if (icon != null) {
                        icon.setImageDrawable(home.activity.getResources().getDrawable(R.drawable.icon_version_update));
                    }
					
					ImageView circle = (ImageView) view.findViewById(R.id.recommend_circle);
					circle.setVisibility(View.VISIBLE);
				} else {
					if (icon != null) {
						icon.setBackgroundDrawable(null);
						ImageLoader.getInstance().displayImage(entry.imgSrc, icon);
					}
					
					ImageView circle = (ImageView) view.findViewById(R.id.recommend_circle);
					circle.setVisibility(View.GONE);
				}
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setHtmlText(entry.title);
				TextView content = (TextView) view.findViewById(R.id.content);
				content.setHtmlText(entry.content);
				
				ImageView hint = (ImageView) view.findViewById(R.id.hint);
				// Type 2 shows the make-money hint on a new day since it was opened. Other types
				// show the "new" hint until markRecommendRead records them.
				if (entry.type == 2) {
					if (MissionHelper.isNewDaySinceOpen()) {
						hint.setImageResource(R.drawable.make_money_hint);
						ShelfSlideMenu.setViewVisibility(hint, View.VISIBLE);
					} else {
						ShelfSlideMenu.setViewVisibility(hint, View.GONE);
					}
				} else if (ShelfSlideMenu.isRecommendRead(entry.id, entry.type)) {
					ShelfSlideMenu.setViewVisibility(hint, View.GONE);
				} else {
					hint.setImageResource(R.drawable.hint_new);
					ShelfSlideMenu.setViewVisibility(hint, View.VISIBLE);
				}
				
				// RecommendItemClickListener reads this tag to learn which entry was clicked.
				view.setTag(entry);
				
				TextView rightText = (TextView) view.findViewById(R.id.rightText);
				// Empty or null right text hides the view.
				if (TextUtils.isEmpty(entry.rightText)) {
					rightText.setVisibility(View.GONE);
				} else {
					rightText.setText(entry.rightText);
					rightText.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return view;
	}
	
}
