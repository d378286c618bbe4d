/*
 * Animates the download layout, shrinking it toward a fixed point near the bottom-left of the
 * screen. The download sound plays as it starts when sound is enabled.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.setting.SettingManager;

final class DownloadAnimHandler extends Handler {

	final DownloadAnimHelper owner;
	
	DownloadAnimHandler(DownloadAnimHelper owner) {
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int[] loc = new int[2];
        loc[0] = owner.activity.getResources().getDisplayMetrics().widthPixels / 16;
        // The target x is a sixteenth of the screen width, and y is the screen height less half of
        // 50 dp. On a 1080×1920 screen where 50 dp is 150 px, the target is (67, 1845).
        loc[1] = owner.activity.getResources().getDisplayMetrics().heightPixels - DisplayUtil.dipToPx(50.0F) / 2;
        int[] from = new int[2];
        owner.activity.findViewById(R.id.download_anim_layout).getLocationInWindow(from);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1000);
        // The translation is relative to the layout's current window position, so the offset is
        // target minus start.
        int x = loc[0] - from[0];
        int y = loc[1] - from[1];
        TranslateAnimation animation = new TranslateAnimation(0f, x, 0f, y);
        animation.setDuration(1000);
        // Asks for the layout to stay at its end point after the animation instead of snapping
        // back.
        animation.setFillAfter(true);
        set.addAnimation(scaleAnim);
        set.addAnimation(animation);
        set.setAnimationListener(new DownloadAnimEndListener(this));

        if (SettingManager.getInstance().isDownloadSoundEnabled()) {
            owner.playDownloadSound();
        }

        owner.activity.findViewById(R.id.download_anim_layout).startAnimation(set);
    }
}
