package com.qd.smreader.update;

import android.text.TextUtils;

import com.nd.android.smartupdate.UpdateManager;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreaderlib.util.Logger;

/**
 * Thread for check soft update information.<br>
 */
final class BackgroundUpdateCheckThread extends Thread {
    private final boolean useSmartUpdate;// whether use SmartUpdate.
    private final boolean showDialog;
    final UpdateChecker updater;
    
    BackgroundUpdateCheckThread(final UpdateChecker updater) {
    	super();
    	this.updater = updater;
        this.useSmartUpdate = false;
        this.showDialog = true;
    }

    @Override
    public final void run() {
        super.run();

        // Blocks this worker thread until the fetch returns; its status and file list decide which
        // of the outcomes below runs.
        UpdateInfo info = updater.fetchUpdateInfo(updater.currentVersion);

        // A null result is treated like a non-zero status and falls through to the failure
        // message.
        if ((info != null) && (info.getStatus() == 0)) {// response success.
            // An empty file list means no newer version; server content text, when present,
            // replaces the default already-latest message.
            if (TextUtils.isEmpty(info.getFileList())) {// latest version.
                updater.post(new HideWaitingTask(updater, updater.showMessage));
                String temp =
                        ApplicationInit.appContext.getString(R.string.softUpdate_label_alreadyLast,
                                ApplicationInit.appContext.getString(R.string.version));
                temp = TextUtils.isEmpty(info.getContent()) ? temp : info.getContent();
                UpdateChecker.showMessage(temp, updater.showMessage);
            } else {// a newer version is available.
            	if (!TextUtils.isEmpty(info.getVersion())) {
	                if (useSmartUpdate) {
	                    UpdateManager.a();
	                    // check if SmartUpdate is valid.
	                    if (UpdateManager.a(this.updater.activity, "136")) {
	                        UpdateManager.a();
	                        UpdateManager.b();

	                        UpdateManager.a();
	                        UpdateManager.c();

	                        // On this path the waiting stays up here; the callback hides it
	                        // once SmartUpdate reports back.
	                        UpdateCallback callback = new UpdateCallback(BackgroundUpdateCheckThread.this, info, showDialog);
	                        UpdateManager.a();

	                        UpdateManager.a(updater.activity, callback);
	                    } else {// SmartUpdate is not valid.
	                        Logger.e("SmartUpdate is not valid!");
	                        updater.post(new HideWaitingTask(updater, updater.showMessage));
	                        updater.post(new UpdateResultRunnable(updater, info));
	                    }
	                } else {// do not use SmartUpdate.
	                    // The waiting is hidden before handleUpdateInfo; null stands in for a
	                    // SmartUpdate response that does not exist on this path.
	                    updater.post(new HideWaitingTask(updater, updater.showMessage));
	                    updater.post(new UpdateResultRunnable(updater, info));
	                }
            	} else {
            	    updater.post(new HideWaitingTask(updater, updater.showMessage));
            	}
            }
        } else {// response error.
            updater.post(new HideWaitingTask(updater, updater.showMessage));
            String temp =
                    ApplicationInit.appContext.getString(R.string.softUpdate_label_UpdateFail);
            // info is checked for null first, because a null fetch result also reaches this
            // branch.
            temp = (info == null || TextUtils.isEmpty(info.getContent())) ? temp : info.getContent();
            UpdateChecker.showMessage(temp, updater.showMessage);
        }
    }
}
