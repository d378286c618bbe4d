/*
 * Runs once, on the first global layout pass after registration: it unregisters itself and then,
 * if the activity is not finishing, looks up the view for its guide type and resets that guide in
 * GuideManager.
 */
package com.qd.smreader.zone.style;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.zone.SearchActivity;

final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final Activity activity;
    private final GuideType guide;
    private final int position;

    GuideLayoutListener(View view, Activity activity, GuideType guide, int position) {
        this.view = view;
        this.activity = activity;
        this.guide = guide;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        if (view != null) {
            // Removing the listener before anything else keeps later layout passes from running
            // this again.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (activity != null && !activity.isFinishing()) {
                View contentView = null;
                // A SearchActivity provides its own root view; any other activity uses the
                // window's decor view.
                if (activity instanceof SearchActivity) {
                    contentView = ((SearchActivity) activity).getRootView();
                } else {
                    contentView = activity.getWindow().getDecorView();
                }
                StyleHelper.getGuideView(guide);
                GuideManager.resetGuide(guide);
            }
        }
    }
}
