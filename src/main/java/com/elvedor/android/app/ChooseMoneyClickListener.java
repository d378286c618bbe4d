/*
 * Submits whatever the activity's amount field currently holds through submitAmount, with no check
 * made here.
 */
package com.elvedor.android.app;

import android.view.View;

class ChooseMoneyClickListener implements View.OnClickListener {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyClickListener(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.submitAmount(activity.amount);
	}
}
