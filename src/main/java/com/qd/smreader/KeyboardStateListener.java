package com.qd.smreader;

/**
 * KeyboardLayoutListener calls this only on shown/hidden transitions. Height is the pixel gap
 * below the visible display frame.
 */
public interface KeyboardStateListener {
	/**
	 * 此函数可以监听键盘状态改变时，键盘的高度
	 * 
	 * @param shown
	 *            <code>true</code>键盘显示,
	 *            <code>false</code>隐藏.
	 * @param height
	 *            键盘的高度;
	 */
	public void onKeyboardStateChanged(boolean shown, int height);
}
