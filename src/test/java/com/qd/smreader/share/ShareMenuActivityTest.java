package com.qd.smreader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.ReaderTestSupport;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.share.platform.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuActivityTest {

	/** The reader's share menu, from the caption bar of a book read online: e-mail and SMS carry the book's title. */
	@Test
	public void readerSharesTheBookByMailAndSms() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.touch("Aesop").settle(1500).tap("Read now").settle(3000);
		ReaderTestSupport.openMenu(app, ReaderTestSupport.shown(app));
		app.tap("Share");
		assertTrue(app.current() instanceof ShareMenuActivity);
		app.shot("j46-reader-share");
		app.find("share_to_email").performClick();
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", mail.getDataString());
		assertEquals("\u300aFables of Aesop\u300b", mail.getStringExtra(Intent.EXTRA_TEXT));

		app.settle(300).tap("Share");
		app.find("share_to_msg").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("smsto:", sms.getDataString());
		assertEquals("\u300aFables of Aesop\u300b", sms.getStringExtra("sms_body"));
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
}
