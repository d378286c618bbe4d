/*
 * Keeps GalleryActivity.currentPosition equal to the page the ViewPager has selected; the remove
 * button uses it as the index to delete. Scroll callbacks are ignored.
 */
package com.qd.smreader.activity;

import android.support.v4.view.ViewPager;

final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }
    
    public final void onPageScrollStateChanged(int arg0) {
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public final void onPageSelected(int arg0) {
        activity.currentPosition = arg0;
    }

}
