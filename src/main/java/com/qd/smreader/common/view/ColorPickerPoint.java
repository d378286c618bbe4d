/*
 * Holds an x and y offset tied to one ColorPickerView instance.
 */
package com.qd.smreader.common.view;

final class ColorPickerPoint {
	final ColorPickerView view;
	float offsetX;
	float offsetY;

	ColorPickerPoint(ColorPickerView cpv)
	{
		this.view = cpv;
	}
}
