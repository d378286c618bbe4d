package com.qd.smreader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import android.content.Context;
import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.UrlConstants;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.StyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	/** A tapped push notification, as the push service broadcasts it, opens the page its custom content names. */
	@Test
	public void tappedNotificationOpensItsPage() throws Exception {
		AppDriver app = new AppDriver();
		Context context = RuntimeEnvironment.getApplication();
		String page = "ndaction:readbyte(" + String.format(UrlConstants.BOOK_DETAIL_URL, "1001") + ")";
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(context.getPackageName())
				.putExtra("notification_title", "New chapters").putExtra("extra_extra_custom_content", "{\"url\":\"" + page + "\"}"));
		app.settle(1500);
		assertTrue(app.current() instanceof StyleActivity);
		assertTrue(app.texts().contains("Fables of Aesop"));
		app.shot("j55-push");
	}

	/** The push poll: the alarm the shell sets goes off after its four hours, and the store's next message (its first book) is posted as a notification. */
	@Test
	public void pollAlarmPostsTheNextMessage() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		Context context = RuntimeEnvironment.getApplication();
		app.away(4 * 60 * 60 * 1000 + 1000).settle(1500);
		Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1236 + 1001);
		assertEquals("Fables of Aesop", shadowOf(posted).getContentTitle().toString());
	}
}
