package com.qd.smreader.common.view;

/**
 * 
 * 
 * <p style="color:pink">{@link RepeatTimer} 的时间通知</p>
 * 
 * 
 */
public interface TimerTickListener {

	/**
	 * 
	 * <p style="color:pink">每在设时间后通知1次</p>
	 */
	void onTick();
}
