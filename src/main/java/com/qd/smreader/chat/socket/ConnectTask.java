/*
 * Runs the owner's blocking connect and handshake on an AsyncTask background thread; the task's
 * Boolean result is what connect returned.
 */
package com.qd.smreader.chat.socket;

import android.os.AsyncTask;

final class ConnectTask extends AsyncTask<Void, Void, Boolean> {
	final SocketClient owner;
	
	ConnectTask(SocketClient owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected final Boolean doInBackground(Void... arg) {
		return owner.connect();
	}
}
