// Starts the stand-in servers of stubs/server on loopback, before the app (the start and the tests call it).
package com.qd.stub;

public final class Stubs {
	private static boolean started;

	private Stubs() {
	}

	public static synchronized void startAll() throws Exception {
		if (started) {
			return;
		}
		started = true;
		StoreServer.start();
		Accounts.register();
		ReaderActions.register();
		GuessYouLike.register();
		Shelf.register();
		ChatServer.start();
		ChatPages.register();
		PayServer.start();
	}
}
