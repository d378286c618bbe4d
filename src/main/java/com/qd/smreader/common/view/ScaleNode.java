/*
 * Wraps one scale drawable loaded from a resource id. It caches the drawable's intrinsic size and
 * can render the drawable to a bitmap.
 */
package com.qd.smreader.common.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.BitmapUtil;

/**
 * 刻度
 * 
 * <p style="color:pink">{@link ScaleBar} 中的刻度</p>
 * 
 * @see ScaleBar
 * @see ScaleListener
 */
public final class ScaleNode {

	/** 刻度的宽 */
	public int width;
	/** 刻度的高*/
	public int height;
	/** 刻度的资源id*/
	public int resId;

	public Drawable drawable;

	public ScaleNode(int resId) {
		this.resId = resId;
		// Resource id 0 leaves drawable null and the size at 0, so isValid returns false and
		// toBitmap returns null.
		if (resId != 0) {
			this.drawable = ApplicationInit.appContext.getResources().getDrawable(resId);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
		}
	}

	public final Bitmap toBitmap() {
		if (drawable == null) {
			return null;
		}
		if (this.drawable instanceof StateListDrawable) {
			StateListDrawable sld = (StateListDrawable) drawable;
			// Resets a state list to the empty state, so the bitmap shows its default image rather
			// than the state it was last left in.
			sld.setState(ScaleBar.EMPTY_STATE_SET);
			return BitmapUtil.toBitmap(sld.getCurrent());
		} else {
			return BitmapUtil.toBitmap(this.drawable);
		}
	}

	/**
	 * 刻度资源是否有效
	 */
	public final boolean isValid() {
		// Also rejects drawables without an intrinsic size, which report -1.
		return resId != 0 && drawable != null && width > 0 && height > 0;
	}
}
