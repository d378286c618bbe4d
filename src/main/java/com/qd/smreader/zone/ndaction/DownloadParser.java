package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * download(url,filename,type): the file address, the name to save it as, and its file type.
 */
final class DownloadParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length > 0) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(temp[0]));
			if (temp.length >= 2) {
				urlParam.putParam("save_as_file_name", UrlBuilder.unescape(temp[1]));
			}
			if (temp.length >= 3) {
				urlParam.putParam("file_extension", temp[2]);
			}
		}
	}
}
