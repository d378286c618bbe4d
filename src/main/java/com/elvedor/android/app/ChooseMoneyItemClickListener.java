/*
 * Selects one preset amount. The adapter leaves only the tapped position marked as selected. The
 * item's AmountLimit Value, as text, and its ItemID are copied into the activity, and then the
 * amount is validated.
 */
package com.elvedor.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.elvedor.android.util.AmountLimit;

class ChooseMoneyItemClickListener implements AdapterView.OnItemClickListener {
	final i91PayChooseMoneyActivtiy activity;

	ChooseMoneyItemClickListener(i91PayChooseMoneyActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((i91PayChooseMoneyAdapter) parent.getAdapter()).setOtherItemsUnSelected(position);
		((i91PayChooseMoneyAdapter) parent.getAdapter()).setItemSelected(position);

		activity.amount = ((AmountLimit) parent.getAdapter().getItem(position)).Value
				+ "";

		activity.amountEdit.setText(activity.amount);
		activity.itemId = ((AmountLimit) parent.getAdapter().getItem(position)).ItemID;

		// Puts the cursor after the last digit, so an amount of "50" places it at index 2.
		activity.amountEdit.setSelection(activity.amount.length());
		activity.validateAmount(activity.amount);
	}
}
