package com.qd.smreader.zone.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * User actions on a book (readuserdo), answered by the store stub from what the readers did: a new
 * reader, logged in, signs in for the day on the account tab, then on a book page sends flowers,
 * comments, votes a monthly ticket and is refused a reward for want of coins; My account's lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaduserdoNdActionTest {

	@Test
	public void userActionsOnABook() throws Exception {
		AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		AppDriver app = AccountScreens.tab();
		assertTrue(SessionManager.isLoggedIn());

		app.tap("Sign in").settle(2000);
		app.current().findViewById(2).performClick();
		app.settle(2000);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertTrue(app.texts().contains("Signed in on " + today + ": 1 day so far."));

		app.start(new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class).putExtra("code_visit_url",
				"ndaction:readbyte(" + AppConstants.BASE_URL + "Service/Api.ashx?act=8001&bookid=1002)"));
		app.settle(1500).tap("Flowers (0)").settle(1500);
		assertTrue(app.texts().contains("Flowers (1)"));

		app.tap("Comment").settle(1000).type("editText_content", "Two good tales").tap("right_view").settle(2000);
		assertEquals("Comment posted: 1 comment.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.texts().contains("A reader: Two good tales"));
		app.shot("j35-book-actions");

		app.tap("Vote with a monthly ticket").settle(1500).tap("ticket_submit").settle(1500);
		assertEquals("Thank you for your monthly ticket: 1 so far.", ShadowToast.getTextOfLatestToast());

		app.tap("Reward the author").settle(1000).tap("tv_send").settle(1500);
		assertEquals("A reward of 100 coins needs 100 coins. Your balance is 0 coins.", ShadowToast.getTextOfLatestToast());

		// My account lists the ticket, and ranks the reader by the flower, the comment and the ticket
		app.start(new Intent(RuntimeEnvironment.getApplication(), UserGradeActivity.class)).settle(1500);
		app.tap("panel_account").settle(1500).tap("Monthly tickets").settle(1500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Tales from the Brothers Grimm", "Monthly ticket")));
		app.back().tap("Reader ranking").settle(1500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Tales from the Brothers Grimm", "3", "1")));
	}
}
