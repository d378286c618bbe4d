/*
 * Receives the size, colour, alpha and position of a selected point.
 */
package com.qd.smreader.common.view;

import android.graphics.PointF;

public interface PointSelectListener {

	void onPointSelected(int pointSize, int pointColor, float pointAlpha, PointF point);

}
