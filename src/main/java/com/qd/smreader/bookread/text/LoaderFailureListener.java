/*
 * On a failed load, dismisses the activity's dialog if any, hides waiting, ends the text view's
 * waiting state and resets its mode, and clears the loading state. It then calls
 * setScreenLocked(true) and setLoadingVisible(true).
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.LoaderFailureCallback;

final class LoaderFailureListener implements LoaderFailureCallback {
    final ZoneConfigListener owner;
    
    LoaderFailureListener(ZoneConfigListener zoneconfiglistener) {
        this.owner = zoneconfiglistener;
    }
    
    public final void onFailure() {
        if (owner.activity.dialog != null) {
            owner.activity.dialog.dismiss();
        }
        
        owner.activity.hideWaiting();
        
        if (owner.activity.textDraw != null) {
            owner.activity.textDraw.setWaiting(false);
            owner.activity.textDraw.resetMode();
        }
        
        owner.activity.clearLoadingState();
        DisplayUtil.setScreenLocked(true);
        DisplayUtil.setLoadingVisible(true);
    }
}
