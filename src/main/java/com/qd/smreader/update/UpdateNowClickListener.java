/*
 * Update-now button of VersionUpdateDialog. Without a Response, or with checkUpdateAssist off, it
 * calls install on the stored path when the download state was 2, and otherwise opens the download
 * panel. With both present, the Response's a and b fields pick which confirmation dialog to show.
 * Afterwards it starts PushAppDownloadService when info is present, dismisses the version dialog
 * and logs an event.
 */
package com.qd.smreader.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.android.smartupdate.Response;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.PushAppDownloadService;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class UpdateNowClickListener implements View.OnClickListener {

	UpdateNowClickListener(UpdateChecker checker, Response response,
			int newVersionHasDownload, String path,
			final DownloadData downloadData, UpdateInfo info) {
		this.checker = checker;
		this.response = response;
		this.resultCode = newVersionHasDownload;
		this.path = path;
		this.downloadData = downloadData;
		this.info = info;
	}

	@Override
	public final void onClick(View dialog) {
		// 如果开启智能更新
		boolean isSobApkValid = false;
		// The preference is read only when a Response exists; its default is false, so a missing
		// key keeps the direct path.
		if (response != null) {
			isSobApkValid = ApplicationInit.appContext
					.getSharedPreferences("setting", Context.MODE_PRIVATE)
					.getBoolean("checkUpdateAssist", isSobApkValid);
		}
		if (!isSobApkValid || response == null) {
			if (this.resultCode == 2) {
				DisplayUtil.install((Context) checker.activity, path);
			} else {
				// The record is renamed to the new-version label before the panel opens, replacing
				// the file name set in handleUpdateInfo.
				downloadData
						.setName(checker.activity.getString(R.string.new_version));
				checker.startDownload(downloadData);
			}
		} else {
			// 如果执行到此时则交由SmartUpdate处理更新
			if (response != null) {
				switch (response.a) {
				case 1:
					switch (response.b) {
					case 0:
						checker.showDownloadDialog(response.f);
						break;
					case 1:
						// With a=1 and b=1, the version code of the named package decides: 45 or
						// higher shows the update dialog, while 44 shows the download dialog.
						int versionCode = DisplayUtil
								.getVersionCode("com.dragon.android.pandaspace");
						Logger.e("versionCode: " + versionCode);
						if (versionCode >= 45) {
							checker.showUpdateDialog(response.f);
						} else {
							checker.showDownloadDialog(response.f);
						}
						break;
					case 2:
					case 3:
						checker.showUpdateDialog(response.f);
						break;
					default:
						break;
					}
					break;
				case 2:
					String content = response.f;
					switch (response.b) {
					case 0:
						checker.showDownloadDialog(content);
						break;

					// Three-button prompt: update runs UpdateStartClickListener, download runs
					// UpdateNowListener and cancel runs CancelListener.
					case 1:
						if (checker.activity != null) {
							CustomDialogBuilder builder = new CustomDialogBuilder(
									checker.activity);
							builder.setTitle(R.string.hite_humoral);
							builder.setMessage(content);
							builder.setPositiveButton(R.string.update,
									new UpdateStartClickListener(checker));
							builder.setNeutralButton(R.string.download,
									new UpdateNowListener(checker));
							builder.setNegativeButton(R.string.cancel, new CancelListener(
									checker));
							if (checker.activity != null
									&& !checker.activity.isFinishing()) {
								builder.show();
							}
						}
						break;
					// Two-button prompt using UpdateSmartListener; any a or b value not listed
					// shows no dialog.
					case 2:
					case 3:
						if (checker.activity != null) {
							CustomDialogBuilder builder = new CustomDialogBuilder(
									checker.activity);
							builder.setTitle(R.string.hite_humoral);
							builder.setMessage(content);
							builder.setPositiveButton(R.string.update_smart,
									new UpdateSmartListener(checker));
							builder.setNegativeButton(R.string.cancel, new SmartCancelListener(
									checker));
							if (checker.activity != null
									&& !checker.activity.isFinishing()) {
								builder.show();
							}
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}

			}
		}
		
		
		// Runs whichever branch was taken above. Id, link and package stay 0 or null when
		// fetchUpdateInfo found no attachment.
		if(info!=null){
			Intent intentDownloadPushApp = new Intent(
					checker.activity, PushAppDownloadService.class);
			intentDownloadPushApp.putExtra(
					"key_id", info.getAttachmentId());
			intentDownloadPushApp.putExtra(
					"key_url",
					info.getLink());
			intentDownloadPushApp.putExtra(
					"key_package",
					info.getPackageName());
			checker.activity
					.startService(intentDownloadPushApp);
		}
		
		// Only VersionUpdateDialog is dismissed; any confirmation dialog opened above stays on
		// screen.
		if (checker.dialog != null) {
			checker.dialog.dismiss();
		}
		StatisticsHelper.onEvent(checker.activity, 50016, "版本更新—稍后升级");
	}

	final UpdateChecker checker;
	private final Response response;

	/**
	 * Download state from getDownloadState; only the value 2 is tested here.
	 */
	private final int resultCode;
	private final String path;
	private final DownloadData downloadData;
	private final UpdateInfo info;

}
