package com.qd.smreader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.share.platform.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuActivityTest {

	/** The reader's share menu: e-mail and SMS carry the text with the book's link, which is added once. */
	@Test
	public void mailAndSmsCarryTheTextWithTheLinkOnce() throws Exception {
		ShareContent book = new ShareContent();
		book.setTitle("Fables of Aesop");
		book.setSummary("Reading Fables of Aesop");
		book.setTargetUrl("http://127.0.0.1/b?id=1001");
		AppDriver app = open(book);
		app.find("share_to_email").performClick();
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Reading Fables of Aesop http://127.0.0.1/b?id=1001", mail.getStringExtra(Intent.EXTRA_TEXT));

		book.setSummary("Reading http://127.0.0.1/b?id=1001");
		app = open(book);
		app.find("share_to_msg").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Reading http://127.0.0.1/b?id=1001", sms.getStringExtra("sms_body"));
	}

	/** The edit-and-send screen keeps to the target's limit (QQ: 50 characters). */
	@Test
	public void editAndSendKeepsToTheLimitOfTheTarget() throws Exception {
		ShareContent note = new ShareContent();
		note.setAppUrl("qq");
		note.setSummary("A line to share");
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareData", note));
		assertTrue(app.texts().contains("Share to QQ"));
		app.type("content", "x".repeat(50)).tap("right_view");
		assertNull(ShadowToast.getTextOfLatestToast());
		app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("shareData", note));
		app.type("content", "x".repeat(51)).tap("right_view");
		assertEquals("At most 50 characters", ShadowToast.getTextOfLatestToast());
	}

	/** The binding settings: a bound Weibo account shows with its name and is forgotten on Unbind. */
	@Test
	public void bindingSettingsShowAndForgetTheWeiboAccount() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("com_weibo_sdk_android", 0).edit()
				.putString("access_token", "t1").putString("userName", "reader42").commit();
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ShareSetActivity.class));
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Bound accounts", "reader42", "Unbind")));
		app.tap("Unbind");
		assertTrue(app.texts().contains("Bind"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com_weibo_sdk_android", 0).getAll().isEmpty());
	}

	private static AppDriver open(ShareContent content) throws Exception {
		return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ShareMenuActivity.class).putExtra("shareData", content));
	}
}
