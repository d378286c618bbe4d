package com.elvedor.android.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;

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
}
