package com.qd.smreader.chat;

import static com.qd.smreader.chat.ChatRoomActivityTest.send;
import static com.qd.smreader.chat.ChatRoomActivityTest.shows;
import static com.qd.smreader.chat.ChatRoomActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.chat.data.RedEnvelopeDetailsData;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

	/**
	 * A private message from another user is in the inbox (qt 1013) and its thread (qt 1014); the
	 * answer, sent over HTTP (qt 1017), reaches the other user's chat client.
	 */
	@Test
	public void inboxShowsAPrivateMessageAndTheAnswerReachesTheSender() throws Exception {
		AppDriver app = new AppDriver();
		String alice = AccountScreens.newUser("secret1");
		AccountScreens.remember(alice, "secret1");
		ShuChengTest.pastFirstRun(app.launch());
		// the shell logs the account in, and its chat socket connects
		for (int i = 0; i < 40 && !SocketClient.getInstance().isConnected(); i++) {
			app.settle(200);
		}
		String[] address = StyleFormManager.getZoneConfig().chatSocketUrl.split(":");
		try (Socket dave = new Socket(address[0], Integer.parseInt(address[1]))) {
			dave.setSoTimeout(5000);
			OutputStream out = dave.getOutputStream();
			InputStream in = dave.getInputStream();
			send(out, new JSONObject().put("actionid", 10001).put("userid", "900003").put("username", "Dave"));
			send(out, new JSONObject().put("actionid", 10010).put("touserid", SessionManager.getUserId()));
			String roomId = until(in, 20009).getString("roomid");
			send(out, new JSONObject().put("actionid", 10006).put("roomid", roomId).put("message", "Psst, Alice").put("sendtag", "d1"));
			until(in, 20008);

			// the account tab, and its messages
			app.start(new Intent(RuntimeEnvironment.getApplication(), UserGradeActivity.class)).settle(1500);
			app.tap("Messages");
			assertTrue(app.current() instanceof ChatListActivity);
			shows(app, "Psst, Alice");
			app.tap("Dave");
			assertTrue(app.current() instanceof ChatActivity);
			shows(app, "Psst, Alice");

			send(out, new JSONObject().put("actionid", 10005).put("roomid", roomId));
			until(in, 20003);
			app.type("chat_edit", "Hi Dave").tap("Send");
			assertEquals("Hi Dave", until(in, 20005).getString("message"));
			shows(app, "Hi Dave");
			app.shot("j45-inbox-thread");
		}
	}

	/** A message read again with another sent time is the same entry, in a hash set too. */
	@Test
	public void messageEntriesEqualByTheirIdsHashAlike() {
		NdMessageData.Entry entry = new NdMessageData.Entry();
		entry.autoId = "7";
		entry.sendId = "900003";
		entry.recId = "900001";
		entry.sendTime = 1000L;
		NdMessageData.Entry again = entry.clone();
		again.sendTime = 2000L;
		assertTrue(new HashSet<>(Arrays.asList(entry)).contains(again));
	}

	/** The details of a red envelope, with its description's values set off. */
	@Test
	public void redEnvelopeDetailsShowTheGainAndWhoTookTheEnvelopes() throws Exception {
		RedEnvelopeDetailsData data = new RedEnvelopeDetailsData();
		data.gainGiftNum = 5;
		data.gainItemFormat = "You got {0} coins and {1} flower";
		data.gainItemValue = "5_1";
		data.sendNickName = "Dave";
		data.shareBtnTxt = "Tell friends";
		data.shareUrl = "http://127.0.0.1/red/1";
		data.gainCount = 1;
		data.totalCount = 3;
		data.gainUsers = new ArrayList<>();
		RedEnvelopeDetailsData.RedPackageUser user = new RedEnvelopeDetailsData.RedPackageUser();
		user.nickName = "Alice";
		user.itemDesc = "5 coins";
		user.isMax = true;
		data.gainUsers.add(user);
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeDetailsActivity.class).putExtra("data", data));
		app.shot("j45-red-envelope");
		String shown = String.join("|", app.texts());
		assertTrue(shown, shown.contains("Dave|You got 5 coins and 1 flower|"));
		assertTrue(shown, shown.contains("1/3 red envelopes|Alice|5 coins|Best luck"));
	}
}
