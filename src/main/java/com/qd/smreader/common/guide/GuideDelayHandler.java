/*
 * When a message arrives, shows a full-screen guide popup for one GuideType over an activity,
 * skipping any type that GuideManager already reports as shown. handleMessage builds the view for
 * back_right, read_zoom or viewpager_lr, marks that type as shown, and opens a focusable
 * PopupWindow centered on the anchor view. The popup's click and key listeners receive this
 * handler, the popup, the type and the activity, and both dismiss the popup. Any other type leaves
 * the view null, so nothing is shown.
 */
package com.qd.smreader.common.guide;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

final class GuideDelayHandler
        extends Handler {

    private final GuideType guideType;
    private final Activity activity;
    private final View anchorView;

    /**
     * The no-argument Handler constructor ties this handler to the constructing thread's Looper,
     * and handleMessage, with all the view work in it, runs on that thread.
     */
    GuideDelayHandler(Activity activity, View anchorView, GuideType guideType) {
        super();
        this.activity = activity;
        this.anchorView = anchorView;
        this.guideType = guideType;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Without an activity or an anchor there is nothing to build on or attach to, so the
        // message is dropped.
        if (activity == null || anchorView == null) {
            return;
        }

        // Read before the try so that the early return skips the whole switch for a type that is
        // already marked.
        boolean markedRead = GuideManager.isGuideShown(guideType);
        try {
            if (markedRead) {
                return;
            }

            View view = null;
            // Each case marks its type as shown right after building the view, before the popup
            // opens, so a failure later in the try still leaves the type marked.
            switch (guideType) {
                case back_right:
                    view = GuideManager.createBackRightView(activity);
                    GuideManager.markGuideShown(GuideType.back_right);
                    break;
                case read_zoom:
                    view = GuideManager.createReadZoomView(activity);
                    GuideManager.markGuideShown(GuideType.read_zoom);
                    break;
                case viewpager_lr:
                    view = GuideManager.createNoGuideView();
                    GuideManager.markGuideShown(GuideType.viewpager_lr);
                    break;
                default:
                    break;
            }

            if (view == null) {
                return;
            }

            // FILL_PARENT in both axes makes the popup cover the window, and the last argument
            // makes it focusable so it takes key events.
            final PopupWindow popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
            popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            popup.setBackgroundDrawable(new BitmapDrawable());
            // The view is made focusable so that GuidePopupKeyListener receives BACK and MENU while
            // the focusable popup is up.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Both listeners close the popup; for back_right they then ask GuideManager for the
            // book_room guide.
            view.setOnClickListener(new GuidePopupClickListener(this, popup, guideType, activity));
            view.setOnKeyListener(new GuidePopupKeyListener(this, popup, guideType, activity));
        } catch (Exception e) {
        }
    }
}
