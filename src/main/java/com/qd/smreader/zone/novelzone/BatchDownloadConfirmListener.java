/*
 * Handles the dialog's confirm button: the selected state of the checkbox view it was given
 * decides the batch-download setting, then LoaderHelper's state is reset.
 */
package com.qd.smreader.zone.novelzone;

import android.content.DialogInterface;
import android.view.View;

import com.qd.smreader.zone.loder.LoaderHelper;

final class BatchDownloadConfirmListener implements DialogInterface.OnClickListener {
	
	private final View view;
	final ChapterMessageHandler handler;
	
	BatchDownloadConfirmListener(ChapterMessageHandler handler, View view) {
		super();
		this.handler = handler;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    // A null view counts as unselected, which turns batch download off.
	    LoaderHelper.setBatchDownload(view != null && view.isSelected());
	    LoaderHelper.resetState();
	}
}
