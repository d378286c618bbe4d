package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * addshelfbook(url,filename,toast): the book address, the file to save it as, and 0 for no toast.
 */
final class AddShelfBookParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length > 0) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(temp[0]));
			if (temp.length >= 2) {
				urlParam.putParam("save_as_file_name", UrlBuilder.unescape(temp[1]));
			}
			if (temp.length >= 3) {
				urlParam.putParam("addbookshelf_toast", temp[2]);
			}
		}
	}
}
