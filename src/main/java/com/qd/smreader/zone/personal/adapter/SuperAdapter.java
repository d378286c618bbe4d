package com.qd.smreader.zone.personal.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the personal-centre list adapters; it is told when the list starts and stops scrolling.
 */
public abstract class SuperAdapter extends BaseAdapter {
    protected int scrollState;

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }
}
