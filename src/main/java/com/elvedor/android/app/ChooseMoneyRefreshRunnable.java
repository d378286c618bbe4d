/*
 * Redraws the amount text, then revalidates the activity's current amount, in that order.
 */
package com.elvedor.android.app;

class ChooseMoneyRefreshRunnable implements Runnable {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyRefreshRunnable(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAmountText(activity.amount);
		activity.validateAmount(activity.amount);
	}
}
