/*
 * Runs the appraise request for one book off the UI thread and drives the sidebar activity around
 * it. onPreExecute shows the waiting indicator, doInBackground makes the network call, and
 * onPostExecute hides the indicator and then either loads the returned book's style page or shows
 * the failure message.
 */
package com.qd.smreader.bookread.text;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qd.netprotocol.NdBookInfoData;
import com.qd.netprotocol.NdDataHelper;

final class AppraiseBookTask extends AsyncTask
{
	final SidebarActivity activity;
	private final String bookId;
	private final String bookName;
	private final String remark;

	AppraiseBookTask(SidebarActivity sidebarActivity, String bookId, String bookName,
			String remark)
	{
		activity = sidebarActivity;
		this.bookId = bookId;
		this.bookName = bookName;
		this.remark = remark;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return NdDataHelper.appraiseBookInfo(bookId, bookName, remark);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		final NdBookInfoData bookInfoData = (NdBookInfoData) result;
		super.onPostExecute(bookInfoData);
		activity.hideWaiting();
		// Success needs a non-null result, result state 10000 and a non-empty book name; any other
		// result, including null, shows the failure message instead.
		if (bookInfoData != null && bookInfoData.resultState == 10000
				&& !TextUtils.isEmpty(bookInfoData.bookName))
		{
			activity.loadStyleBook(bookInfoData.bookId, bookInfoData.resType);
		}
		else
		{
			activity.showAppraiseFailed();
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		activity.showWaiting(false, 1);
	}
}
