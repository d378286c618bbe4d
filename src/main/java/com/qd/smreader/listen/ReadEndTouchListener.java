package com.qd.smreader.listen;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.viewconfig.SkinManager;

final class ReadEndTouchListener implements View.OnTouchListener {

    final ReaderListenController panel;

    ReadEndTouchListener(ReaderListenController panel) {
    	this.panel = panel;
    }

    /**
     * Shows the pressed image on ACTION_DOWN, restores it on ACTION_UP, reapplies the
     * skin. Returns false so clicks still fire; does nothing while keepPanel is set.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
    	if (panel.keepPanel) return false;
        switch (motionevent.getAction()) {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            panel.activity.findViewById(R.id.ImageView01).setBackgroundResource(R.drawable.read_end_touch);
            break;

        case MotionEvent.ACTION_UP:
            panel.activity.findViewById(R.id.ImageView01).setBackgroundResource(R.drawable.read_end);
            break;
        }
        SkinManager.getInstance().applySkin(panel.activity.findViewById(R.id.ImageView01), false);
        return false;
        
    }
    

}
