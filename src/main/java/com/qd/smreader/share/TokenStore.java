/*
 * Process-wide singleton that reads and writes an access token and its secret through
 * SharedPreferences. The first getInstance call fixes the Context, and later calls ignore their
 * argument.
 */
package com.qd.smreader.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a token and secret in the private "t_prefs" file.
 */
public class TokenStore {

	private SharedPreferences prefs;

	private static TokenStore instance = null;

	private TokenStore(Context context) {
		this.prefs = context.getSharedPreferences("t_prefs", Context.MODE_PRIVATE);
	}

	public static TokenStore getInstance(Context context) {
		// The outer check avoids locking once the instance exists. The inner check stops two
		// threads that both passed the outer check from each creating one.
		if (instance == null) {
			synchronized (TokenStore.class) {
				if (instance == null) {
					instance = new TokenStore(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null until saveToken has stored a value; the same holds for the secret.
	 */
	public final String getAccessToken() {
		return prefs.getString("access_token", null);
	}

	public final String getAccessTokenSecret() {
		return prefs.getString("access_token_secret", null);
	}

	public final void saveToken(String token, String tokenSecret) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("access_token", token);
		editor.putString("access_token_secret", tokenSecret);
		editor.commit();
	}

}
