/*
 * Empties the amount, its edit box and the amount text once each time clearOnTouch is armed. The
 * flag is reset first, so later touches do nothing until it is set again.
 */
package com.elvedor.android.app;

class ChooseMoneyClearRunnable implements Runnable {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyClearRunnable(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.clearOnTouch) {
			activity.clearOnTouch = false;
			activity.amount = "";

			activity.amountEdit.setText(activity.amount);
			activity.refreshAmountText(activity.amount);
		}
	}
}
