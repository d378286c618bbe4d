/*
 * Posts a status through twitter4j off the main thread while a progress dialog is shown. execute
 * takes the status text as its first argument. doInBackground returns the Status, or null if
 * updateStatus threw. onPostExecute always hides the progress dialog. On success it also shows a
 * toast, starts the content download when shareContent is non-empty, and finishes the activity; on
 * failure the activity stays open.
 */
package com.qd.smreader.share;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.R;

import twitter4j.TwitterException;

final class TwitterShareTask extends AsyncTask {

	final ShareDialogActivity owner;

	TwitterShareTask(ShareDialogActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		ProgressDialogHelper.getInstance().showProgress(owner.activity,
				owner.activity.getResources().getString(
						R.string.twitter_shareing));
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] must be the status text as a String; any further arguments are ignored.
		return postStatus((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object o) {
		twitter4j.Status status = (twitter4j.Status) o;
		super.onPostExecute(status);

		ProgressDialogHelper.getInstance().dismissProgress(owner.activity);
		// A null status means updateStatus threw. The only user-visible error message is the one
		// postStatus shows for error code 187.
		if (status != null) {
			Toast.makeText(
					owner.activity,
					owner.activity.getResources().getString(
							R.string.share_success), Toast.LENGTH_LONG).show();

			if (!TextUtils.isEmpty(owner.shareContent)){
				ShareDialogActivity.downloadContent(owner, owner.shareContent);
			}
			owner.finish();
		}
	}

	private twitter4j.Status postStatus(String... strings) {
		twitter4j.Status status = null;
		try {
			status = owner.twitter.updateStatus(strings[0]);
		} catch (TwitterException e) {
			e.printStackTrace();
			// A Toast needs a Looper on its thread, so for this error code it is shown on the main
			// thread and this task goes on to return.
			if (e.getErrorCode() == 187) {
				owner.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressDialogHelper.getInstance().dismissProgress(
								owner.activity);
						Toast.makeText(
								owner.activity,
								owner.activity.getResources().getString(
										R.string.twitter_error_tip), Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		}
		return status;
	}
}
