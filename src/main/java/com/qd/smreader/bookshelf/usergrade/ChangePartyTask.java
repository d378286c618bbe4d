/*
 * Runs the party switch in the background with the column count from ChangePartyHandler, then on
 * the main thread resets the activity's party data, hides its waiting view and closes it.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.os.AsyncTask;

import com.qd.smreader.util.party.PartySwitcher;

final class ChangePartyTask extends AsyncTask<Void, Void, Void>
{
	final ChangePartyHandler handler;

	private final int columns;

	ChangePartyTask(ChangePartyHandler handler, int columns)
	{
		this.handler = handler;
		this.columns = columns;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// 切换用户
		PartySwitcher.switchParty(columns, handler.activity.partyIndex == 0);

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
        // These steps run only after the background switch has returned, so the data is reset once
        // the switch is finished.
        UserChangePartyActivity.resetPartyData(handler.activity);
        handler.activity.hideWaiting();
        handler.activity.finish();
	}
}
