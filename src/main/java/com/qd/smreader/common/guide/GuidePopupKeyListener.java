/*
 * Closes a guide popup when BACK or MENU reaches its view, and after a back_right guide requests
 * the book_room guide, the same as the click listener does.
 */
package com.qd.smreader.common.guide;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class GuidePopupKeyListener
        implements View.OnKeyListener {

    private final PopupWindow popup;
    private final Activity activity;
    private final GuideType guideType;
    final GuideDelayHandler handler;

    GuidePopupKeyListener(GuideDelayHandler handler, PopupWindow popup, GuideType guideType, Activity activity) {
        super();
        this.handler = handler;
        this.popup = popup;
        this.guideType = guideType;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so either the down or the up event of these keys
        // triggers the dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (popup != null) {
                popup.dismiss();
                if (guideType == GuideType.back_right) {
                    GuideManager.show(activity, GuideType.book_room);
                }
            }
            // True is returned for these two keys even when popup is null, so they are consumed
            // and never reach the activity beneath.
            return true;
        }
        // Any other key is left to normal handling.
        return false;
    }
}
