/*
 * Second step of the Twitter OAuth flow. While a progress dialog is shown, it exchanges
 * activity.requestToken and the verifier passed to execute for an access token on a background
 * thread. It then installs the token on the activity's twitter client, saves it through
 * tokenStore, and continues with TwitterShareTask.
 */
package com.qd.smreader.share;

import android.os.AsyncTask;
import android.util.Log;

import com.qd.smreader.R;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

final class TwitterAccessTokenTask extends AsyncTask<String, String, AccessToken> {

    final ShareDialogActivity activity;

    TwitterAccessTokenTask(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogHelper.getInstance().showProgress(activity.activity,
                activity.activity.getResources().getString(R.string.twitter_share_gettoken));
    }

    @Override
    protected AccessToken doInBackground(String... strings) {
        return fetchAccessToken(strings);
    }

    @Override
    protected void onPostExecute(AccessToken token) {
        super.onPostExecute(token);
        ProgressDialogHelper.getInstance().dismissProgress(activity.activity);
        // A null token, which follows a TwitterException, only dismisses the progress dialog;
        // nothing is saved and no share starts.
        if (token != null) {
            activity.twitter.setOAuthAccessToken(token);
            activity.tokenStore.saveToken(token.getToken(), token.getTokenSecret());
            // The pending share runs only when tipText was set, and it receives that text as its
            // argument.
            if (activity.tipText != null) {
                new TwitterShareTask(activity).execute(activity.tipText);
            }
        }
    }

    private AccessToken fetchAccessToken(String... oauthVerifier) {
        try {
            // execute must be given the verifier as its first argument, and requestToken must
            // already hold the value stored by TwitterRequestTokenTask.
            return activity.twitter.getOAuthAccessToken(activity.requestToken, oauthVerifier[0]);
        } catch (TwitterException e) {
            e.printStackTrace();
            Log.e("Sam", String.valueOf(e.getErrorMessage()));
        }
        return null;
    }
}
