/*
 * Callback for scale selection, either by index or by the selected labeled value together with its
 * bar.
 */
package com.qd.smreader.common.view;

/**
 * 刻度挂钩
 * 
 * <p style="color:pink">刻度的变化操作通过此接口返回</p>
 * 
 */
public interface ScaleListener {

	void onScaleSelected(int index);

	void onScaleItemSelected(ScaleBar source, LabeledValue<?> value);
}
