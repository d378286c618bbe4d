/*
 * Click handler that flips the view's selected state and stores the opposite of the new state in
 * the owner's dialogFlag.
 */
package com.qd.purchase;

import android.view.View;

final class ToggleSelectedClickListener implements View.OnClickListener {
	final PurchaseFlow owner;

	ToggleSelectedClickListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void onClick(View view) {
		int selected;
		if (view.isSelected()) {
			selected = 0;
		} else {
			selected = 1;
		}
		view.setSelected(selected == 1);
		boolean z;
		if (selected != 0) {
			z = false;
		} else {
			z = true;
		}
		// A selected view becomes unselected and sets dialogFlag true; an unselected one becomes
		// selected and sets it false.
		owner.dialogFlag = z;
	}

}
