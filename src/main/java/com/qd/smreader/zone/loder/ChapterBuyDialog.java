package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * The buy dialog of the chapter a pay flow stopped at: the hint, then buy and cancel. Back goes to
 * the key listener. The caller has already handed its load listener to the loader.
 */
public final class ChapterBuyDialog {

	private ChapterBuyDialog() {
	}

	/** Not shown for a finishing activity; the dialog is returned either way. */
	public static CustomDialog show(Activity activity, String hint, DialogInterface.OnClickListener confirmListener,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnKeyListener keyListener,
			ChapterLoader loader, ChapterInfo chapter, boolean cancelable) {
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		if (chapter != null && !TextUtils.isEmpty(chapter.getChapterName())) {
			builder.setTitle(chapter.getChapterName());
		} else {
			builder.setTitle(R.string.purchase_tip);
		}
		builder.setMessage(hint);
		builder.setNegativeButton(R.string.cancel, cancelListener);
		builder.setPositiveButton(R.string.common_btn_confirm, confirmListener);
		builder.setOnKeyListener(keyListener);
		builder.setCancelable(cancelable);
		CustomDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
}
