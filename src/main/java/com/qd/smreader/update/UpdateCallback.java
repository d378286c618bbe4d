/*
 * Listener that BackgroundUpdateCheckThread gives to UpdateManager. When its method a runs, it
 * posts HideWaitingTask and then UpdateResultRunnable, both through the owning thread's checker,
 * so the waiting indicator is hidden before the result is handled.
 */
package com.qd.smreader.update;

import com.nd.android.smartupdate.CallbackListener;
import com.nd.android.smartupdate.Response;

final class UpdateCallback implements CallbackListener {
	final BackgroundUpdateCheckThread owner;
	private final UpdateInfo info;
    private final boolean showDialog;
    
    UpdateCallback(final BackgroundUpdateCheckThread owner, final UpdateInfo info, final boolean showDialog) {
    	this.owner = owner;
    	this.info = info;
    	this.showDialog = showDialog;
    }
    
    @Override
    public final void a(Response param) {
        owner.updater.post(new HideWaitingTask(owner.updater, owner.updater.showMessage));

        // Only when the response's a field is 1 or 2 is the response stored in info before the
        // result is posted; any other value posts info as it was.
        switch (param.a) {
        case 1:
        case 2:
            info.setResponse(param);
            owner.updater.post(new UpdateResultRunnable(owner.updater, info));
            break;
        default:
            owner.updater.post(new UpdateResultRunnable(owner.updater, info));
            break;
        }
    }
}
