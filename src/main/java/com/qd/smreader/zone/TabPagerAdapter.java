package com.qd.smreader.zone;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per channel tab. A page is built the first time it is shown; channels that are no
 * readbyte page show an empty page.
 */
final class TabPagerAdapter extends PagerAdapter {
    final PyhActivity activity;
    private final List<View> pageViews;

    TabPagerAdapter(PyhActivity activity, List<View> pageViews) {
        this.activity = activity;
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        if (page == null) {
            if (activity.tabItems != null && position < activity.tabItems.size()) {
                page = PyhActivity.createReadPage(activity, activity.tabItems.get(position), position, true);
            }
            if (page == null) {
                page = new View(activity);
            }
            pageViews.set(position, page);
        }
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
