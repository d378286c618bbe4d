package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.widget.dialog.CustomDialog;

/**
 * Fills the sale grid of a dialog once the offers arrive; hides it when they don't.
 */
final class SaleLoadCallback implements ResultListener<NdSaleData> {
	private final Activity activity;
	private final LinearLayout saleLayout;
	private final Padding titlePadding;
	private final Padding contentPadding;
	private final boolean isMulityWMLInfos;
	private final CustomDialog dialog;
	private final ChapterLoader chapterLoader;
	private final LinearLayout container;

	SaleLoadCallback(Activity activity, LinearLayout saleLayout, Padding titlePadding, int titleHeight, Padding contentPadding,
			int verticalMargin, boolean isMulityWMLInfos, CustomDialog dialog, ChapterLoader chapterLoader, LinearLayout container) {
		this.activity = activity;
		this.saleLayout = saleLayout;
		this.titlePadding = titlePadding;
		this.contentPadding = contentPadding;
		this.isMulityWMLInfos = isMulityWMLInfos;
		this.dialog = dialog;
		this.chapterLoader = chapterLoader;
		this.container = container;
	}

	@Override
	public final void onPulled(int requestCode, NdSaleData data, RequestParams params) {
		if (data == null) {
			SaleDialogBuilder.hideSaleContainer(saleLayout, dialog);
			return;
		}
		SaleDataLoader.getInstance().setSaleData(data);
		SaleDialogBuilder.fillSaleItems(data, activity, saleLayout, titlePadding, contentPadding, isMulityWMLInfos, dialog,
				chapterLoader, container);
	}

	@Override
	public final void onError(int requestCode, int errorType, RequestParams params) {
		SaleDialogBuilder.hideSaleContainer(saleLayout, dialog);
	}
}
