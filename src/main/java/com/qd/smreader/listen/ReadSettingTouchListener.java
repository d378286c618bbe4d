package com.qd.smreader.listen;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.viewconfig.SkinManager;

final class ReadSettingTouchListener implements View.OnTouchListener {

    final ReaderListenController panel;

    ReadSettingTouchListener(ReaderListenController panel) {
       this.panel = panel;
    }

    /**
     * Swaps to the pressed image on ACTION_DOWN, restores it on ACTION_UP, then reapplies
     * the skin. Returns false so the click still goes through; inactive while keepPanel is set.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
    	if (panel.keepPanel) return false;
        switch (motionevent.getAction()) {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            panel.activity.findViewById(R.id.ImageView02).setBackgroundResource(R.drawable.read_setting_touch);
            break;

        case MotionEvent.ACTION_UP:
            panel.activity.findViewById(R.id.ImageView02).setBackgroundResource(R.drawable.read_setting);
            break;
        }
        SkinManager.getInstance().applySkin(panel.activity.findViewById(R.id.ImageView02), false);
        return false;
      
    }

}
