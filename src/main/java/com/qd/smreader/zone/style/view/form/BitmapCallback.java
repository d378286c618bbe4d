/*
 * Callback through which a prepared bitmap is handed back to its requester.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;

public interface BitmapCallback {
	/**
	 * 结果返回
	 */
	void onBitmapReady(Bitmap b);
}
