/*
 * Base reader thread that calls readBytes with one reused 4 KB array until active is cleared or
 * any exception ends the loop; here readBytes does nothing, and SocketStreamReader supplies the
 * reading.
 */
package com.qd.smreader.chat.socket;

import com.qd.smreaderlib.util.Logger;

import java.io.IOException;

class SocketReadThread extends Thread {
	
	private static String threadName = "SocketThread";
	boolean active;
	private boolean running;
	
	public SocketReadThread(boolean active) {
		super(threadName);
		this.active = active;
	}
	
	public void readBytes(byte[] buffer) throws IOException, InterruptedException {
	}
	
	@Override
	public void run() {
		running = true;
		byte[] buffer = new byte[4096];
		try {
			while (active) {
				readBytes(buffer);
			}
		} catch (Exception ex) {
			Logger.error(ex);
		} finally {
			this.running = false;
		}
	}
	
}
