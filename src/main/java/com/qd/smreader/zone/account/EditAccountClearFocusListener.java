/*
 * On click, hides the soft input for the name field and then the password field, clearing each
 * field's focus in that order.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditAccountClearFocusListener implements View.OnClickListener
{

	final EditAccountActivity activity;

	EditAccountClearFocusListener(EditAccountActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		DisplayUtil.hideSoftInput(activity.nameInput);
		activity.nameInput.clearFocus();

		DisplayUtil.hideSoftInput(activity.pwdInput);
		activity.pwdInput.clearFocus();
	}

}
