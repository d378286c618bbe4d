/*
 * Opens the synopsis screen for a tapped recommended book. The tapped view's tag must be a
 * RecommendData. Its fields are copied into a BookInfo, which is sent as the "ndlfile" extra.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.bookread.info.BookInfo;
import com.qd.smreader.bookshelf.synopsis.SynopsisActivity;
import com.qd.smreader.util.DisplayUtil;

final class BookItemClickListener implements View.OnClickListener {

	final RecommendSignPage page;

	BookItemClickListener(RecommendSignPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(final View v) {
		// Taps are ignored while the page shows its waiting state, or while DisplayUtil.canClick
		// returns false for this key. onActivityResult passes the same key and delay to
		// setClickDelay.
		if (DisplayUtil.canClick(10086, 2000) && !page.isWaiting()) {
			final Object tag = v.getTag();
			if (tag == null) {
				return;
			}
			if (tag instanceof RecommendData) {
				RecommendData book = (RecommendData) tag;
				BookInfo file = new BookInfo();
				file.setResType(String.valueOf(book.getBookType()));
				file.setBookId(book.bookId);
				file.setBookName(book.bookName);
				file.setImgUrl(book.imgUrl);
				file.setReadOnlineHref(book.readOnlineUrl);
				file.setFilePath(book.filePath);
				file.setSourceTag(book.sourceTag);

				if (page.activity == null) {
					return;
				}
				Intent intent = new Intent(page.activity,
						SynopsisActivity.class);
				intent.putExtra("internal_bookpath", "");
				intent.putExtra("ndlfile", file);
				// RecommendSignPage.onActivityResult checks this request code before it sets that
				// click delay.
				page.activity.startActivityForResult(intent,
						100858687);
			}
		}
	}
}
