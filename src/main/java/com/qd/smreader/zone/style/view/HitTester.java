/*
 * Finds which ViewPager, if any, lies under a touch event in a container.
 */
package com.qd.smreader.zone.style.view;

import android.view.MotionEvent;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

/**
 * 用于ViewPager容器的命中测试的接口
 */
interface HitTester {

    ViewPager hitTest(final ViewGroup container, final MotionEvent event);
}
