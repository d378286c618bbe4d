/*
 * The three states of the progress jump button, kept in ReadMenuPopup.jumpState.
 */
package com.qd.smreader.setting.popup.brightness;

enum JumpState {
	disableStateChange, enableJumpPrev, enableJumpToNext;
}
