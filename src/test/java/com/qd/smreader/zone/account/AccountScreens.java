package com.qd.smreader.zone.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.sessionmanage.AccountStore;
import com.qd.smreader.zone.sessionmanage.LoginSession;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreader.zone.sessionmanage.login.LoginTask;
import com.qd.smreader.zone.style.StyleFormManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the account tests share: users registered at the sign-in stand-in through the app's own
 * register request, logged in as the login screen does it, and the account tab opened as the shell
 * opens it, once the zone configuration has loaded.
 */
public final class AccountScreens {
	private static int users;

	private AccountScreens() {
	}

	/** A new user with that password, registered as the register screen does it; returns the name. */
	public static String newUser(String password) throws Exception {
		UserSession session = new UserSession();
		String name = "u" + (System.nanoTime() % 100000) + "x" + (++users);
		session.setUserName(name);
		session.setPassword(password);
		assertEquals(0, new LoginSession().loginWithPassword(session));
		return name;
	}

	/** Makes the user the account the app logs in with at start, as a login does. */
	public static void remember(String name, String password) {
		UserSession session = new UserSession();
		session.setUserName(name);
		session.setPassword(password);
		session.setState(1);
		AccountStore.save(session, RuntimeEnvironment.getApplication());
	}

	/** Logs the user in as the login screen does. */
	public static void logIn(String name, String password) {
		remember(name, password);
		assertEquals(1, LoginTask.login(RuntimeEnvironment.getApplication()).getCode());
	}

	/** The stub servers, and the zone configuration the shell loads at start. */
	public static AppDriver driver() throws Exception {
		AppDriver app = new AppDriver();
		if (StyleFormManager.getZoneConfig() == null) {
			StyleFormManager.loadZoneConfig(new NdDataHandler(), false, null);
			for (int i = 0; i < 50 && StyleFormManager.getZoneConfig() == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
		}
		return app;
	}

	/**
	 * The "My account" panel as a user opens it: the user logs in at the start, the shelf's person
	 * button opens the side menu, and its My account button the panel.
	 */
	public static AppDriver myAccount(AppDriver app, String name, String password) throws Exception {
		remember(name, password);
		ShuChengTest.pastFirstRun(app.launch());
		return app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1500).tap("btn_account").settle(1500);
	}

	/** The account tab ("Me"; the shell's tab 3, which its four-tab bar does not offer: opened by name). */
	public static AppDriver tab() throws Exception {
		return driver().start(new Intent(RuntimeEnvironment.getApplication(), UserGradeActivity.class)).settle(1500);
	}
}
