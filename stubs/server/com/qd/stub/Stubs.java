// Starts the stand-in servers of stubs/server on loopback, before the app (the start and the tests call it).
package com.qd.stub;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Stubs {
	private static boolean started;
	/** Requests the HTTP servers are answering now. */
	private static final AtomicInteger answering = new AtomicInteger();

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

	/** Whether a server is still answering a request (the app's answer comes after it, in real time). */
	public static boolean answering() {
		return answering.get() > 0;
	}

	/** The threads of an HTTP server, counting the requests in hand. */
	static Executor counting() {
		ExecutorService threads = Executors.newCachedThreadPool();
		return task -> {
			answering.incrementAndGet();
			threads.execute(() -> {
				try {
					task.run();
				} finally {
					answering.decrementAndGet();
				}
			});
		};
	}
}
