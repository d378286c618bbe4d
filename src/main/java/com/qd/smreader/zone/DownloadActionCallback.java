/*
 * Receives download requests for DownloadAnimHelper. It stores the DownloadData, binds
 * DownloadManagerService through the helper's connection, registers the download and gives
 * feedback by animation, sound or toast. When the action stops, the browser's loading layout is
 * hidden.
 */
package com.qd.smreader.zone;

import android.view.View;
import android.view.ViewStub;

import com.qd.smreader.BaseBrowserActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookShelfImageView;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManagerService;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.zone.ndaction.ActionListener;

final class DownloadActionCallback extends ActionListener {

	final DownloadAnimHelper owner;
	
	DownloadActionCallback(DownloadAnimHelper owner) {
		this.owner = owner;
	}
	
    @Override
    public void onMessage(Object object) {
        // Only one request is taken while downloading is true; further ones are dropped until the
        // service binding resets the flag.
        if (object != null && object instanceof DownloadData && !owner.downloading) {
            owner.downloadData = (DownloadData) object;

            ServiceController.getInstance().startAndBind(
                owner.activity.getApplicationContext(), DownloadManagerService.class, owner.serviceConnection);
            owner.downloading = true;
            DownloadData data = owner.downloadData;

            if (SettingManager.getInstance().isDownloadAnimEnabled()) {

                // The animation layout lives in a ViewStub inflated on first use; later calls find
                // the layout directly.
                if (owner.activity.findViewById(R.id.download_anim_layout) == null) {
                    ((ViewStub) owner.activity.findViewById(R.id.stub_download_anim)).setVisibility(View.VISIBLE);
                }
                ((BookShelfImageView) owner.activity.findViewById(R.id.img_bookcover)).setText(data.getName());
                owner.activity.findViewById(R.id.download_anim_layout).setVisibility(View.VISIBLE);
                // The handler builds and starts the animation and also plays the sound, so the
                // sound branch below runs only when animation is off.
                owner.handler.sendEmptyMessage(0);

            } else if (SettingManager.getInstance().isDownloadSoundEnabled()) {
                owner.playDownloadSound();
            }

            DownloadDataManager.addDownload(data);

            // The toast is skipped for state 17.
            if (data.getState() != 17) {
                ToastUtil.show(R.string.download_in_bookshelf);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (owner.activity instanceof BaseBrowserActivity) {
            ((BaseBrowserActivity) owner.activity).hideLoadingLayout();
        }
    }
}
