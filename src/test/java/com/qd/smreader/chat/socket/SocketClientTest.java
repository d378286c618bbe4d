package com.qd.smreader.chat.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.stub.ChatServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

	/**
	 * The framing of the chat socket (48-byte header, compressed and encrypted JSON): two packets
	 * that arrive in one read are both read, in order, and a packet that arrives in pieces is read
	 * whole.
	 */
	@Test
	public void packetsArrivingTogetherOrInPiecesAreReadWhole() throws Exception {
		NdZoneConfigData saved = StyleFormManager.getZoneConfig();
		SocketClient client = new SocketClient();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			NdZoneConfigData config = new NdZoneConfigData(null);
			config.chatSocketUrl = "127.0.0.1:" + server.getLocalPort();
			StyleFormManager.setZoneConfig(config);
			assertTrue(client.connect());
			ByteArrayOutputStream packets = new ByteArrayOutputStream();
			ChatServer.writeFrame(packets, 20011, new JSONObject().put("actionid", 20011).put("message", "first"));
			ChatServer.writeFrame(packets, 20005, new JSONObject().put("actionid", 20005).put("message", "second \u4f60\u597d"));
			byte[] bytes = new byte[4096];

			BufferedInputStream together = new BufferedInputStream(new ByteArrayInputStream(packets.toByteArray()));
			assertEquals("first", new JSONObject(client.readPacket(together, bytes)).getString("message"));
			assertEquals("second \u4f60\u597d", new JSONObject(client.readPacket(together, bytes)).getString("message"));

			BufferedInputStream pieces = new BufferedInputStream(new FilterInputStream(new ByteArrayInputStream(packets.toByteArray())) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					return super.read(b, off, Math.min(len, 7));
				}
			}, 7);
			assertEquals("first", new JSONObject(client.readPacket(pieces, bytes)).getString("message"));
			assertEquals(20005, new JSONObject(client.readPacket(pieces, bytes)).getInt("actionid"));
		} finally {
			client.disconnect(false);
			StyleFormManager.setZoneConfig(saved);
		}
	}
}
