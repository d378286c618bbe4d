/*
 * PagerAdapter whose pages are the View objects in the given list. instantiateItem adds the view
 * at that position to the container and returns the view itself as the page key, which is why
 * isViewFromObject compares by identity. destroyItem removes the view again.
 */
package com.elvedor.android.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {
    final i91PayPersonalCenterActivity activity;
    private List list;

    public ViewPagerAdapter(i91PayPersonalCenterActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) list.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
