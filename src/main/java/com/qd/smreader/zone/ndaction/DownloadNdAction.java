package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManagerService;

/**
 * download(url,filename,type): asks before downloading the file, or hands it to the download
 * service at once when it runs in the background.
 */
public class DownloadNdAction extends NdAction {
	private static final String KEY_FILE_NAME = "save_as_file_name";
	private static final String KEY_TYPE = "file_extension";
	private static final String KEY_BACKGROUND = "is_background";
	private static final String KEY_SAVE_PATH = "save_path";
	private static final String KEY_ACTION_ID = "action_id";
	private static final String KEY_PRIORITY = "priority";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_FLAGS = "flags";
	private static final String KEY_STATUS = "status";

	@Override
	public final String getActionName() {
		return "download";
	}

	public static ActionParams createParams(boolean isBackground, String url, String fileName, int type, String savePath, int actionId,
			int priority) {
		ActionParams params = newParams(isBackground, url, fileName, type);
		params.putParam(KEY_SAVE_PATH, savePath);
		params.putParam(KEY_ACTION_ID, String.valueOf(actionId));
		params.putParam(KEY_PRIORITY, String.valueOf(priority));
		return params;
	}

	public static ActionParams create(boolean isBackground, String url, String fileName, int type, int category, int flags, int status) {
		ActionParams params = newParams(isBackground, url, fileName, type);
		params.putParam(KEY_CATEGORY, String.valueOf(category));
		params.putParam(KEY_FLAGS, String.valueOf(flags));
		params.putParam(KEY_STATUS, String.valueOf(status));
		return params;
	}

	private static ActionParams newParams(boolean isBackground, String url, String fileName, int type) {
		ActionParams params = new ActionParams(null);
		params.setActionName("download");
		params.setPrimaryValue(url);
		params.putParam(KEY_FILE_NAME, fileName);
		params.putParam(KEY_TYPE, String.valueOf(type));
		params.putParam(KEY_BACKGROUND, isBackground ? "1" : "0");
		return params;
	}

	/**
	 * The download described by the command, with its save path resolved.
	 */
	public static DownloadData prepare(ActionParams params) {
		DownloadData data = new DownloadData();
		data.setUrl(params.getValue());
		data.setFileName(params.getParam(KEY_FILE_NAME));
		data.setType(toInt(params.getParam(KEY_TYPE)));
		if (!TextUtils.isEmpty(params.getParam(KEY_SAVE_PATH))) {
			data.setSavePath(params.getParam(KEY_SAVE_PATH));
		}
		data.setActionId(toInt(params.getParam(KEY_ACTION_ID)));
		data.setPriority(toInt(params.getParam(KEY_PRIORITY)));
		data.setCategory(toInt(params.getParam(KEY_CATEGORY)));
		data.setFlags(toInt(params.getParam(KEY_FLAGS)));
		data.setStatus(toInt(params.getParam(KEY_STATUS)));
		return data;
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		if (params == null || TextUtils.isEmpty(params.getValue())) {
			return -1;
		}
		DownloadData data = prepare(params);
		Activity activity = getActivity();
		DownloadChoiceListener choice = new DownloadChoiceListener(this, handler, data, params);
		if ("1".equals(params.getParam(KEY_BACKGROUND)) || activity == null) {
			ServiceController.getInstance().startAndBind(ApplicationInit.appContext, DownloadManagerService.class,
					new DownloadServiceCallback(choice, data));
		} else {
			new CustomDialogBuilder(activity).setTitle(R.string.hite_humoral)
					.setMessage(activity.getString(R.string.download_confirm, data.getFileName()))
					.setPositiveButton(R.string.common_btn_confirm, choice)
					.setNegativeButton(R.string.cancel, new DownloadCancelListener(this, data)).show();
		}
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}
