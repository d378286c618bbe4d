package com.qd.smreader.zone;

import android.view.View;
import android.view.animation.Animation;

import com.qd.smreader.R;

/**
 * When the download animation ends, the animated layout is cleared and hidden again.
 */
final class DownloadAnimEndListener implements Animation.AnimationListener {

    final DownloadAnimHandler handler;

    DownloadAnimEndListener(DownloadAnimHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View layout = handler.owner.activity.findViewById(R.id.download_anim_layout);
        if (layout != null) {
            layout.clearAnimation();
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
