package com.qd.smreader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import twitter4j.Twitter;
import twitter4j.TwitterException;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

	/**
	 * The share button of a book's page in the store opens the share dialog; WeChat is not
	 * installed, the link is copied with its channel, SMS and the system share get the text and the link.
	 */
	@Test
	public void pageShareReachesEachTargetWithTheTaggedLink() throws Exception {
		AppDriver app = new AppDriver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		ShuChengTest.pastFirstRun(app.launch()).touch("Aesop").settle(1500).tap("share_btn").settle(1500);
		assertTrue(app.current() instanceof ShareDialogActivity);
		app.shot("j46-share-dialog");
		String text = "Short fables with a moral, told again in plain words: foxes, hares, lions and a boy who cried wolf."
				+ BaseUrlProvider.getBaseUrl() + "Service/Api.ashx?bookid=1001&act=8001";

		app.tap("WeChat");
		assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
		app.tap("Copy link");
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text + "&source=copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		app.tap("OK");
		// (the intents an app outside handles are looked at before the driver passes them on)
		app.find("SMS").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text + "&source=sms", sms.getStringExtra("sms_body"));
		app.settle(1100).find("More").performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A share refused at the login gate (the device offline) can be tried again: back online, the gate lets the next one through. */
	@Test
	public void shareRefusedAtTheGateCanBeTriedAgain() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch()).touch("Aesop").settle(1500);
		app.network(false).tap("share_btn").settle(1500);
		assertFalse(app.current() instanceof ShareDialogActivity);
		app.network(true);
		// (the same command again within two seconds, by the clock, counts as one)
		Thread.sleep(2000);
		app.tap("share_btn").settle(1500);
		assertTrue(app.current() instanceof ShareDialogActivity);
	}

	/** Shared to a chat room, the book's page opens the room share screen, for the room of its book. */
	@Test
	public void pageSharedToAChatRoomOpensItsShareScreen() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch()).touch("Aesop").settle(1500).tap("share_btn").settle(1500);
		app.tap("Chat room").settle(1500);
		assertTrue(app.current() instanceof ShareChatRoom);
		assertEquals("1001", ((ShareChatRoom) app.current()).chatRoomId);
	}

	/** The invite page of the side menu, shared to a chat room, opens the room share screen too (its link has no "&"). */
	@Test
	public void invitePageSharedToAChatRoomOpensItsShareScreen() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000).tap("Invite friends").settle(1000);
		app.tap("Tell a friend").settle(1500).tap("Chat room").settle(1500);
		assertTrue(app.current() instanceof ShareChatRoom);
	}

	/** A tweet that the service refuses as a duplicate (its error 187) ends the task, with its tip. */
	@Test
	public void duplicateTweetEndsTheTaskWithItsTip() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ShareDialogActivity.class));
		ShareDialogActivity dialog = (ShareDialogActivity) app.current();
		dialog.twitter = (Twitter) Proxy.newProxyInstance(Twitter.class.getClassLoader(), new Class<?>[] { Twitter.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						throw new TwitterException("{\"errors\":[{\"message\":\"Status is a duplicate.\",\"code\":187}]}");
					}
				});
		TwitterShareTask task = new TwitterShareTask(dialog);
		task.execute("Fables of Aesop");
		for (long end = System.currentTimeMillis() + 5000; task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end;) {
			app.settle(50);
		}
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
		assertEquals(dialog.getString(R.string.twitter_error_tip), ShadowToast.getTextOfLatestToast());
	}
}
