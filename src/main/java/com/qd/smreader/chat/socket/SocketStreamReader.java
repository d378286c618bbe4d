/*
 * Reads packets for SocketClient on the reader thread. Each readBytes call takes one packet text
 * from readPacket and adds it to the owner's pendingData; once that forms a complete JSON object,
 * it shows any toast the message asks for and broadcasts the text locally from the main thread.
 * Text that does not complete a JSON object makes it reconnect, which also empties pendingData,
 * and an empty read makes it sleep one second.
 */
package com.qd.smreader.chat.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreaderlib.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.json.JSONObject;

import android.support.v4.content.LocalBroadcastManager;

final class SocketStreamReader extends SocketReadThread {

	final SocketClient owner;
	private BufferedInputStream inputStream;
	SocketStreamReader(SocketClient owner, boolean active) {
		super(active);
		this.owner = owner;
	}
	
	@Override
	public final void readBytes(byte[] buffer)
			throws IOException, InterruptedException {
		// With no open socket it returns at once and the base loop calls again.
		if (owner.socket == null || !owner.socket.isConnected() || owner.socket.isClosed()) {
			return;
		}
		// One stream for the connection: a new one each time would drop the bytes the last one had
		// buffered.
		if (inputStream == null) {
			inputStream = new BufferedInputStream(owner.socket.getInputStream());
		}
		String text = owner.readPacket(inputStream,buffer);
		if (!TextUtils.isEmpty(text)) {
			try {
				if (owner.appendPendingData(text) && !TextUtils.isEmpty(owner.pendingData)) {
					String actionName = owner.pendingData;
					if (!TextUtils.isEmpty(actionName)) {
						try {
							JSONObject json = new JSONObject(actionName);
							int actionId = json.getInt("actionid");
							// A message with this actionid also has its message field shown as a
							// centered short toast; the broadcast below goes out for every
							// complete message.
							if (actionId == 20011) {
								String message = json.getString("message");
								if (!TextUtils.isEmpty(message)) {
									ToastUtil.showToast(message, Gravity.CENTER, Toast.LENGTH_SHORT);
								}
							}
						} catch (Exception ex) {
							Logger.error(ex);
						}
					}
					// Without a ShuCheng instance the message is not delivered and only
					// pendingData is cleared.
					final ShuCheng window = ShuCheng.instance;
					if (window != null) {
						final Intent intent = new Intent("com.qd.smreader.chat.socket.SocketBroadcastManager");
						intent.putExtra("params", owner.pendingData);
						// Sent from the main thread: a screen that asked in onCreate has registered
						// its receiver in onResume by then, and the answer reaches it.
						window.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LocalBroadcastManager.getInstance(window).sendBroadcast(intent);
							}
						});
					}
					owner.pendingData = "";
				} else if (!TextUtils.isEmpty(owner.pendingData)) {
					Logger.error("===============checkSocketMsg:false");
					owner.connect();
				}
			} catch (Exception ex) {
				Logger.error(ex);
			}
		} else {
			// Paces the loop when readPacket returned nothing, including after a failed read.
			Thread.sleep(1000);
		}
	}
	
}
