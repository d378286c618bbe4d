package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.bookread.book.Book;

/**
 * Base of the online reading commands, readonline(bookid,catalogueurl): it keeps the book in the
 * book store under its id and its catalogue address, then opens the reader.
 */
public abstract class ReadMetaNdAction extends NdAction {
	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		return open(params, handler);
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return open(params, handler);
	}

	private int open(ActionParams params, ActionMessageHandler handler) {
		if (params == null || TextUtils.isEmpty(params.getBookId()) || getActivity() == null) {
			return -1;
		}
		String name = params.getAction();
		openTextViewer(params, handler, "listenonline".equals(name) || "listenbook".equals(name));
		return 0;
	}

	protected void openTextViewer(ActionParams actionParams, ActionMessageHandler actionMessageHandler, boolean createNdl) {
		String bookUrl = actionParams.getBookUrl();
		NdActionRegistry.parseParams(actionParams, bookUrl);
		Book book = new Book();
		book.setBookId(actionParams.getBookId());
		book.setName(actionParams.getParam("name"));
		book.setSiteId(actionParams.getParam("siteid"));
		book.setChaptersUrl(bookUrl);
		book.setBookFrom(0);
		Book.cacheBook(actionParams.getBookId(), book);
		if (!TextUtils.equals(bookUrl, actionParams.getBookId())) {
			Book.cacheBook(bookUrl, book);
		}
	}
}
