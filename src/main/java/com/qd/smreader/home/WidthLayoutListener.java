/*
 * Measures the name panel once layout is done. It unregisters itself so this runs once, stores the
 * width in menuMode, and sends message 1000 so LayoutWeightHandler can size the name text. Until
 * namePanel exists it stays registered.
 */
package com.qd.smreader.home;

import android.view.ViewTreeObserver;

// 布局完成后获取名字面板的宽度
final class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ShelfSlideMenu home;

	WidthLayoutListener(final ShelfSlideMenu home) {
		this.home = home;
	}

	@Override
	public final void onGlobalLayout() {
		if (null != home.namePanel) {
			home.namePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			home.menuMode = home.namePanel.getWidth();

			if (null != home.uiHandler) {
				home.uiHandler.sendEmptyMessage(1000);
			}
		}
	}
}
