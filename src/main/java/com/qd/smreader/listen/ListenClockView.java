/*
 * Sleep-timer callback that shows the countdown on the controller's clock button and ends
 * listening when the time runs out.
 */
package com.qd.smreader.listen;

import com.qd.smreader.R;

final class ListenClockView implements ListenClockCallback {
	final ReaderListenController controller;

	ListenClockView(ReaderListenController controller) {
		this.controller = controller;
	}

	@Override
	public final void showRemaining(String text, boolean running) {
		if (this.controller.clockButton != null) {
			this.controller.clockButton.setText(text);
			// While running, the button shows the clock icon with fixed green text; when stopped,
			// it shows the selector icon and a colour state list, so it follows its pressed state.
			if (running) {
				this.controller.clockButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_listen_clock, 0, 0);
				if (this.controller.activity != null) {
					this.controller.clockButton.setTextColor(this.controller.activity.getResources().getColor(
									R.color.common_green));
				}
			} else {
				this.controller.clockButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_clock_selector, 0, 0);
				if (this.controller.activity != null) {
					this.controller.clockButton.setTextColor(this.controller.activity.getResources()
							.getColorStateList(R.color.common_white_green_selector));
				}
			}
		}
	}

	@Override
	public final void onFinished() {
		if (this.controller.clockButton != null) {
			this.controller.clockButton.setText(this.controller.activity != null
					? this.controller.activity.getString(R.string.listen_clock) : "");
			this.controller.clockButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_clock_selector, 0, 0);
			if (this.controller.activity != null) {
				this.controller.clockButton.setTextColor(this.controller.activity.getResources()
						.getColorStateList(R.color.common_white_green_selector));
			}
		}

		// Listening stops even when there is no clock button, because this call sits outside the
		// null check.
		this.controller.stopListening();
	}
}
