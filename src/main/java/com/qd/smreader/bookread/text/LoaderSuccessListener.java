/*
 * On a successful load, does the same teardown as the failure listener, except that it leaves
 * textDraw's waiting flag alone, sets the screen lock from getLockState instead of true, and does
 * not touch the loading indicator. It then runs the stored follow-up action, if there is one.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.LoaderSuccessCallback;

final class LoaderSuccessListener implements LoaderSuccessCallback {
    private final ActionCallback listener;
    final ZoneConfigListener owner;
    
    LoaderSuccessListener(ZoneConfigListener zoneconfiglistener, ActionCallback loaderlistener) {
        this.owner = zoneconfiglistener;
        listener = loaderlistener;
    }
    
    public final void onSuccess() {
        if (owner.activity.dialog != null) {
            owner.activity.dialog.dismiss();
        }
        
        owner.activity.hideWaiting();
        
        if (owner.activity.textDraw != null) {
            owner.activity.textDraw.resetMode();
        }
        
        owner.activity.clearLoadingState();
        DisplayUtil.setScreenLocked(DisplayUtil.getLockState());
        
        if (listener != null) {
            listener.execute();
        }
    }
}
