package com.qd.smreader.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.stub.ChatServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

	/**
	 * The user logs in and opens the chat from the shelf; a second client writes to them, the
	 * shelf counts it, the room list shows it, and in the room the two exchange messages.
	 */
	@Test
	public void twoClientsExchangeMessagesThroughTheChatServer() throws Exception {
		AppDriver app = new AppDriver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		ShuChengTest.pastFirstRun(app.launch()).tap("Shelf");
		app.tap("messageReminder");
		assertTrue(app.current() instanceof ChatRoomListActivity);
		shows(app, "Replies to my comments");
		app.back();

		String[] address = StyleFormManager.getZoneConfig().chatSocketUrl.split(":");
		try (Socket bob = new Socket(address[0], Integer.parseInt(address[1]))) {
			bob.setSoTimeout(5000);
			OutputStream out = bob.getOutputStream();
			InputStream in = bob.getInputStream();
			send(out, new JSONObject().put("actionid", 10001).put("userid", "900001").put("username", "Bob"));
			send(out, new JSONObject().put("actionid", 10010).put("touserid", SessionManager.getUserId()));
			String roomId = until(in, 20009).getString("roomid");
			send(out, new JSONObject().put("actionid", 10006).put("roomid", roomId).put("message", "Hello Alice").put("sendtag", "b1"));
			until(in, 20008);
			// the shelf's message icon counts it
			shows(app, "1");
			app.shot("j43-shelf-unread");

			app.tap("messageReminder");
			shows(app, "Hello Alice");
			app.tap("Bob");
			assertTrue(app.current() instanceof ChatRoomActivity);
			shows(app, "Hello Alice");

			send(out, new JSONObject().put("actionid", 10005).put("roomid", roomId));
			until(in, 20003);
			// the text and the first emoji of the panel
			app.type("chat_edit", "Hi Bob");
			((EditText) app.find("chat_edit")).setSelection(6); // the cursor after what was typed
			app.tap("Emoji");
			firstClickable(app.find("pager_layout")).performClick();
			app.tap("Send");
			assertEquals("Hi Bob[\u5fae\u7b11]", until(in, 20005).getString("message"));
			send(out, new JSONObject().put("actionid", 10006).put("roomid", roomId).put("message", "How are you?").put("sendtag", "b2"));
			shows(app, "How are you?");
			app.back();
			app.shot("j44-chat-room");
			String shown = String.join("|", app.texts());
			assertTrue(shown, shown.contains("Hello Alice|Hi Bob[\u5fae\u7b11]|Bob|Report|How are you?"));
			// a report sends the reason checked in its dialog, the first one unless another is picked
			app.tap("Report").tap("Spam or ads").tap("OK").tap("Report").tap("OK");
			assertEquals(0, ((ChatRoomActivity) app.current()).adapter.reportReason);
			// out of the room, the list shows its last message, taken while the room was on top
			app.back();
			assertTrue(app.current() instanceof ChatRoomListActivity);
			shows(app, "How are you?");
			// (and its count of unread replies, asked for as it shows again)
			app.settle(500);
		}
	}

	/**
	 * The commands of a group room: the book's room opens as a looker (10007, 10005), joining
	 * (10003) gives the input, signing in (10012) is told, scrolling up loads the older messages (10011), the details list the
	 * members (10016) and open their profiles (where a flower given is counted), and leaving (10004) closes the room.
	 */
	@Test
	public void bookRoomJoinOlderMessagesMembersAndLeave() throws Exception {
		AppDriver app = new AppDriver();
		String alice = AccountScreens.newUser("secret1");
		ShuChengTest.pastFirstRun(app.launch());
		AccountScreens.logIn(alice, "secret1");
		String[] address = StyleFormManager.getZoneConfig().chatSocketUrl.split(":");
		try (Socket carol = new Socket(address[0], Integer.parseInt(address[1]))) {
			carol.setSoTimeout(5000);
			OutputStream out = carol.getOutputStream();
			InputStream in = carol.getInputStream();
			send(out, new JSONObject().put("actionid", 10001).put("userid", "900004").put("username", "Carol"));
			send(out, new JSONObject().put("actionid", 10007).put("resid", "1001"));
			String roomId = until(in, 20006).getString("roomid");
			send(out, new JSONObject().put("actionid", 10003).put("roomid", roomId));
			for (int i = 0; i < 25; i++) {
				send(out, new JSONObject().put("actionid", 10006).put("roomid", roomId).put("message", "Line " + i).put("sendtag", "c" + i));
				until(in, 20008);
			}
		}
		// the reader's way into the room of its book
		DisplayUtil.openChatRoom(app.current(), "1001", "Fables of Aesop");
		shows(app, "Line 24");
		assertTrue(app.texts().contains("Join the group chat"));
		app.tap("Join the group chat");
		shows(app, "Send");
		app.tap("Sign in");
		for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(200);
		}
		assertEquals("Signed in, 1 member(s) signed in today", ShadowToast.getTextOfLatestToast());
		app.swipe(360, 300, 360, 1000).swipe(360, 300, 360, 1000);
		shows(app, "Line 0");
		app.tap("More");
		assertTrue(app.current() instanceof ChatMoreDetailActivity);
		shows(app, "Carol");
		app.tap("Carol");
		assertTrue(app.current() instanceof ChatUserDetailActivity);
		shows(app, "Readers of Fables of Aesop");
		// a free flower of the day for Carol: the server counts it, as her profile shows when opened again
		Activity profile = app.current();
		app.tap("flower").tap("btn_send").settle(1000).back().tap("Carol");
		assertNotSame(profile, app.current());
		shows(app, "Readers of Fables of Aesop");
		assertEquals("1", ((TextView) app.find("flower_count")).getText().toString());
		assertEquals("2", ((TextView) app.find("flower_hint")).getText().toString());
		app.back().tap("Leave group chat");
		assertTrue(app.current() instanceof ShuCheng);
	}

	/** A room that has no message yet (Dave's) is listed beside one written in (Bob's). */
	@Test
	public void roomListShowsARoomWithoutMessages() throws Exception {
		AppDriver app = new AppDriver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		ShuChengTest.pastFirstRun(app.launch()).tap("Shelf");
		app.tap("messageReminder");
		shows(app, "Replies to my comments");
		app.back();

		String[] address = StyleFormManager.getZoneConfig().chatSocketUrl.split(":");
		try (Socket dave = new Socket(address[0], Integer.parseInt(address[1]));
				Socket bob = new Socket(address[0], Integer.parseInt(address[1]))) {
			dave.setSoTimeout(5000);
			send(dave.getOutputStream(), new JSONObject().put("actionid", 10001).put("userid", "900003").put("username", "Dave"));
			send(dave.getOutputStream(), new JSONObject().put("actionid", 10010).put("touserid", SessionManager.getUserId()));
			until(dave.getInputStream(), 20009);
			bob.setSoTimeout(5000);
			OutputStream out = bob.getOutputStream();
			send(out, new JSONObject().put("actionid", 10001).put("userid", "900001").put("username", "Bob"));
			send(out, new JSONObject().put("actionid", 10010).put("touserid", SessionManager.getUserId()));
			String roomId = until(bob.getInputStream(), 20009).getString("roomid");
			send(out, new JSONObject().put("actionid", 10006).put("roomid", roomId).put("message", "Hello Alice").put("sendtag", "b1"));
			until(bob.getInputStream(), 20008);

			app.tap("messageReminder");
			shows(app, "Hello Alice");
			shows(app, "Dave");
		}
	}

	private static View firstClickable(View view) {
		if (view.isClickable() && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = firstClickable(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lets the app work until the text shows (the socket's answers come on other threads). */
	static void shows(AppDriver app, String text) throws Exception {
		for (int i = 0; i < 40 && !app.texts().contains(text); i++) {
			app.settle(200);
		}
		assertTrue(text + " not in " + app.texts(), app.texts().contains(text));
	}

	static void send(OutputStream out, JSONObject json) throws Exception {
		ChatServer.writeFrame(out, json.getInt("actionid"), json);
	}

	/** The next packet with that action id, skipping the others. */
	static JSONObject until(InputStream in, int actionId) throws Exception {
		JSONObject json;
		do {
			json = ChatServer.readFrame(in);
		} while (json.getInt("actionid") != actionId);
		return json;
	}
}
