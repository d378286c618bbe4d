/*
 * Passes a waiting notice on inverted: the loading indicator is made visible when the flag is
 * false and hidden when it is true.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.loder.LoaderWaitingCallback;

final class LoaderWaitingListener implements LoaderWaitingCallback {
    final ZoneConfigListener owner;
    
    LoaderWaitingListener(ZoneConfigListener owner) {
        this.owner = owner;
    }
    
    public final void onWaiting(boolean flag) {
        boolean flag1 = false;
        
        if (!flag) {
            flag1 = true;
        }
        
        DisplayUtil.setLoadingVisible(flag1);
    }
}
