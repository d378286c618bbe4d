/*
 * Writes the activity's amount into the edit box and puts the cursor at its end, which is index 3
 * for "100".
 */
package com.elvedor.android.app;

class ChooseMoneyTextRunnable implements Runnable {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyTextRunnable(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.amountEdit.setText(activity.amount);
		activity.amountEdit.setSelection(activity.amount.length());
	}
}
