package com.qd.smreader.share;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.qd.smreader.AppDriver;
import com.qd.smreader.share.platform.LoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiboDialogTest {

	private Bundle result = new Bundle();

	/** The token address that the web authorization ends on tells the login listener, with the token. */
	@Test
	public void tokenAddressCompletesTheLogin() throws Exception {
		new AppDriver();
		WeiboDialog dialog = new WeiboDialog(RuntimeEnvironment.getApplication(), "http://reader.example/auth", new LoginListener() {
			@Override
			public void onComplete(Bundle bundle) {
				result = bundle;
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError() {
			}
		}, SharePlatform.tencent);
		dialog.parseAuthResult("http://reader.example/callback#access_token=T1&expires_in=3600&openid=O1&openkey=K1"
				+ "&refresh_token=R1&state=s&name=reader&nick=Reader");
		assertEquals("T1", result.getString("access_token"));
	}
}
