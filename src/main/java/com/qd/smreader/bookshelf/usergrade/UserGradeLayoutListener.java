/*
 * One-shot layout listener. At the first global layout with bgScrollView present, it unregisters
 * itself, records the view's height as scrollHeight and pins the view to the top with the margin
 * getBgTopMargin gives for scroll 0.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class UserGradeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserGradeActivity activity;

    UserGradeLayoutListener(UserGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.activity.bgScrollView != null) {
            // Removing itself first stops the layout pass that setLayoutParams triggers below from
            // running this again.
            this.activity.bgScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.activity.scrollHeight = this.activity.bgScrollView.getHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.activity.bgScrollView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = this.activity.getBgTopMargin(0);
            this.activity.bgScrollView.setLayoutParams(params);
        }
    }
}
