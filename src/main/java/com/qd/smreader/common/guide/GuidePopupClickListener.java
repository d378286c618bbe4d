/*
 * Closes a guide popup on any click on its view, and after a back_right guide requests the
 * book_room guide from GuideManager, so the two guides follow one another.
 */
package com.qd.smreader.common.guide;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class GuidePopupClickListener
        implements View.OnClickListener {

    private final PopupWindow popup;
    private final Activity activity;
    private final GuideType guideType;
    final GuideDelayHandler handler;

    GuidePopupClickListener(GuideDelayHandler handler, PopupWindow popup, GuideType guideType, Activity activity) {
        super();
        this.handler = handler;
        this.popup = popup;
        this.guideType = guideType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (popup != null) {
            popup.dismiss();
            // Runs after dismiss, so the back_right popup is already closing when the next guide
            // is requested.
            if (guideType == GuideType.back_right) {
                GuideManager.show(activity, GuideType.book_room);
            }
        }
    }
}
