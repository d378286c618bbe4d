package com.elvedor.android.open;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayScratchTest {
	@Test
	public void scratch() throws Exception {
		AppDriver app = new AppDriver();
		app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), System.getProperty("host", "com.qd.smreader.zone.StyleActivity")));
		if (Boolean.getBoolean("login")) {
			com.qd.smreader.zone.sessionmanage.UserSession u = new com.qd.smreader.zone.sessionmanage.UserSession();
			u.setUserName("reader1"); u.setNickName("Reader"); u.setLoginToken("tok123");
			com.qd.smreader.zone.sessionmanage.SessionState.update("sid1", u);
		}
		if (!Boolean.getBoolean("nopay")) NdActionDispatcher.create(app.current()).pay(app.current(), null, null);
		app.settle(3000);
		System.out.println("== top " + app.current().getClass().getName() + " " + app.texts());
		app.shot("pay-scratch-1");
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.startsWith("tap:")) app.tap(step.substring(4));
			else if (step.startsWith("wait:")) app.settle(Long.parseLong(step.substring(5)));
			else if (step.startsWith("type:")) app.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
			else if (step.equals("back")) app.back();
			else if (step.startsWith("open:")) app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), step.substring(5)));
			else continue;
			System.out.println("== " + step + " -> " + app.current().getClass().getName() + " " + app.texts());
			app.shot("pay-scratch-" + step);
		}
	}
}
