/*
 * Supplies a list of prepared page views to GalleryActivity's pager. The list and its cached size
 * are replaced together through setViews, and a following notifyDataSetChanged rebuilds every page
 * because getItemPosition reports POSITION_NONE.
 */
package com.qd.smreader.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.qd.smreader.zoom.ViewPagerFixed;

import java.util.ArrayList;

final class GalleryPagerAdapter extends PagerAdapter {

    final GalleryActivity activity;
    private ArrayList<View> photos;
    /**
     * Cached size of photos, 0 for a null list; getCount returns it, so it must be refreshed
     * through setViews whenever the list changes.
     */
    private int count;

    public GalleryPagerAdapter(GalleryActivity activity, ArrayList arraylist) {
        super();
        this.activity = activity;
        photos = arraylist;
        if (arraylist == null) {
            count = 0;
        } else {
            count = arraylist.size();
        }
    }

    public final int getCount() {
        return count;
    }

    /**
     * Pages are keyed by the view itself, which is the object instantiateItem returns.
     */
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE: every page counts as changed, so notifyDataSetChanged rebuilds all pages
     * after a removal.
     */
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public final Object instantiateItem(View view, int i) {
        // The position is wrapped with i % count, so for 3 views position 4 maps to view 1; any
        // exception from addView is swallowed and the view is still returned as the page key.
        try {
            ((ViewPagerFixed) view).addView(photos.get(i % count), 0);
        } catch (Exception exception) { }
        return photos.get(i % count);
    }

    public final void destroyItem(View view, int i, Object object) {
        ((ViewPagerFixed) view).removeView(photos.get(i % count));
    }

    public final void finishUpdate(View view) {
    }

    /**
     * Replaces the list and recomputes count together; a null list gives a count of 0.
     */
    public final void setViews(ArrayList<View> paramArrayList) {
        photos = paramArrayList;
        if (paramArrayList != null) {
            this.count = paramArrayList.size();
            return;
        } else {
            this.count = 0;
        }
    }

}
