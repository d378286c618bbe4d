/*
 * First step of the Twitter OAuth flow. Behind a progress dialog, it fetches a request token on a
 * background thread and stores it on the activity. It then opens WebsiteActivity with the token's
 * authentication URL via startActivityForResult with request code 1. TwitterAccessTokenTask later
 * reads the stored token.
 */
package com.qd.smreader.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.qd.smreader.R;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

final class TwitterRequestTokenTask extends AsyncTask<String, String, RequestToken> {

    final ShareDialogActivity activity;

    TwitterRequestTokenTask(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogHelper.getInstance().showProgress(activity.activity,
                activity.activity.getResources().getString(R.string.twitter_share_gettoken));
    }

    @Override
    protected RequestToken doInBackground(String... strings) {
        return fetchRequestToken();
    }

    @Override
    protected void onPostExecute(RequestToken requestToken) {
        super.onPostExecute(requestToken);
        ProgressDialogHelper.getInstance().dismissProgress(activity.activity);
        // The token is stored even when null, so a failed fetch clears any earlier request token
        // and opens no page.
        activity.requestToken = requestToken;
        if (activity.requestToken != null) {
            //跳转至指定页面
            Intent intent = new Intent(activity.activity, WebsiteActivity.class);
            intent.putExtra("authentication_url", activity.requestToken.getAuthenticationURL());
            activity.startActivityForResult(intent, 1);
        }
    }

    private RequestToken fetchRequestToken() {
        try {
            // A TwitterException is logged and becomes a null result; the fixed argument is the
            // OAuth callback URL.
            return activity.twitter.getOAuthRequestToken("http://reader.example/");
        } catch (TwitterException e) {
            e.printStackTrace();
            Log.e("Sam", e.getMessage());
        }
        return null;
    }
}
