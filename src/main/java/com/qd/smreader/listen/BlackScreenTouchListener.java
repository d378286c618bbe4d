package com.qd.smreader.listen;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.viewconfig.SkinManager;

final class BlackScreenTouchListener implements View.OnTouchListener {

    final ReaderListenController panel;

    BlackScreenTouchListener(ReaderListenController panel) {
       this.panel = panel;
    }

    /**
     * Pressed image on ACTION_DOWN, normal image on ACTION_UP, skin reapplied after every
     * event. Returning false lets the click through; ignored while keepPanel is set.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
    	if (panel.keepPanel) return false;
        switch (motionevent.getAction()) {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            panel.activity.findViewById(R.id.ImageView03).setBackgroundResource(R.drawable.black_screen_read_touch);
            break;

        case MotionEvent.ACTION_UP:
            panel.activity.findViewById(R.id.ImageView03).setBackgroundResource(R.drawable.black_screen_read);
            break;
        }
        SkinManager.getInstance().applySkin(panel.activity.findViewById(R.id.ImageView03), false);
        return false;
       
    }
    

}
