package com.qd.smreader.common;

import android.os.Bundle;

import com.qd.smreader.BaseActivity;

/**
 * A screen built in two steps: its layout, then its views.
 */
public abstract class MagazineBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        initViews();
    }

    protected abstract void setupContentView();

    protected abstract void initViews();
}
