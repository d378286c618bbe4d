package com.qd.smreader;

import com.elvedor.android.protocol.base.PayConfigHolder;

/**
 * The app's own application, as Robolectric creates it for each test (robolectric.properties): the test's
 * process starts afresh first, then the app starts as on the device.
 */
public class TestApplicationInit extends ApplicationInit {

	@Override
	public void onCreate() {
		try {
			AppDriver.newProcess();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
		// the pay SDK's session; its class builds the pay address once the app context is set
		PayConfigHolder.sessionId = "";
	}
}
