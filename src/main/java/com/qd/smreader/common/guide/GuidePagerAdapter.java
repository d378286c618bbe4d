/*
 * Supplies the guide ViewPager's pages, with the page count read from the activity's currentPage.
 * Each page is a full-screen FrameLayout that is added to the container and returned as its own
 * key. Only page 0 gets content: a background image and a start button sized from the activity's
 * screenHeight, wired to the activity's upgradeClickListener and stored back on the activity.
 */
package com.qd.smreader.common.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.view.Button;

import android.support.v4.view.PagerAdapter;

public final class GuidePagerAdapter extends PagerAdapter
{
	final ShelfGuideActivity	activity;
	
	private Context	          context;

	public GuidePagerAdapter(ShelfGuideActivity shelfguideactivity, Context context)
	{
		activity = shelfguideactivity;
		this.context = context;
	}

	public final boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}

	public final int getItemPosition(Object obj)
	{
		// -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys and rebuilds
		// all pages.
		return -2;
	}

	public final int getCount()
	{
		// With the activity's initial currentPage of 1, the pager holds a single page at index 0.
		return activity.currentPage;
	}

	public final void destroyItem(ViewGroup viewgroup, int position, Object obj)
	{
	    if (obj != null && obj instanceof View) {
            viewgroup.removeView((View) obj);
        }
	}

	public final Object instantiateItem(ViewGroup viewgroup, int i)
	{
		FrameLayout frameLayout = new FrameLayout(context);

		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Indexes other than 0 fall through and get an empty frame.
		switch (i)
		{
		case 0:
			try
			{
				frameLayout.setBackgroundResource(R.drawable.guide_3_25);
				Button upgradeButton = new Button(context);
				upgradeButton.setBackgroundResource(R.drawable.guide_upgrade_start_selector);
				upgradeButton.setOnClickListener(activity.upgradeClickListener);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				// All three sizes scale with screen height. For 1280 pixels the bottom margin is
				// 92, the height 79 and the width 388.
				layoutParams.bottomMargin = (int) (activity.screenHeight *  0.071875f);
				layoutParams.height = (int) (activity.screenHeight *  0.06171875f);
				layoutParams.width = (int) (activity.screenHeight *  0.303125f);
				frameLayout.addView(upgradeButton, layoutParams);
				activity.upgradeButton = upgradeButton;
			}
			catch (OutOfMemoryError outofmemoryerror)
			{
				// After the error the frame is still added and returned, but it may lack its image
				// or button, and activity.upgradeButton keeps its previous value.
				outofmemoryerror.printStackTrace();
			}
			break;
		}
		// Added to the container here and removed again by destroyItem above.
		viewgroup.addView(frameLayout);
		return frameLayout;
	}
}
