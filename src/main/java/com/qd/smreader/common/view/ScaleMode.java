package com.qd.smreader.common.view;

/**
 * Spacing of scale marks: floating, or evenly spaced.
 */
public enum ScaleMode {
	/** 浮动模式 */
	FLOAT,
	/** 均匀模式 */
	LINEARITY;
}
