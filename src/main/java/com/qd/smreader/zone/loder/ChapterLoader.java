package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qd.netprotocol.NdSaleData.PandaMulityWMLInfo;
import com.qd.netprotocol.NdSaleData.ReadMulityWMLInfo;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * The download bar of a book's chapter list: batch, whole book, free chapters, delete the
 * downloaded chapters, and the progress of the running download (tap it to stop). It also answers
 * the offers of the sale grid.
 */
public final class ChapterLoader implements View.OnClickListener {
	private final Activity activity;
	private final String bookId;
	private final ChapterCatalog catalog;
	private RetryCallback retryCallback;
	private LoadCompleteListener loadCompleteListener;
	private LoadErrorListener loadErrorListener;
	private LoaderListener loadListener;
	private TextView progressView;
	private View bar;
	private Dialog saleDialog;
	private boolean active = true;

	public ChapterLoader(Activity activity, String bookId, int bookType, ChapterCatalog catalog, NdDataHandler dataHandler) {
		this.activity = activity;
		this.bookId = bookId;
		this.catalog = catalog;
	}

	public final void setRetryCallback(RetryCallback callback) {
		this.retryCallback = callback;
	}

	public final void setLoadCompleteListener(LoadCompleteListener listener) {
		this.loadCompleteListener = listener;
	}

	public final void setLoadErrorListener(LoadErrorListener listener) {
		this.loadErrorListener = listener;
	}

	/**
	 * The listener handed to the running download when an offer of the sale grid is taken.
	 */
	public final void setLoadListener(LoaderListener listener) {
		this.loadListener = listener;
	}

	public final String getBookId() {
		return bookId;
	}

	public final ChapterCatalog getChapterCatalog() {
		return catalog;
	}

	public final View.OnClickListener getSaleItemClickListener() {
		return this;
	}

	/**
	 * "1" for a book that is free for a limited time: it gets no sale offers.
	 */
	public final String getNeedPayFb() {
		return catalog != null && catalog.isTimeLimited() ? "1" : "0";
	}

	public final ChapterInfo getCurrentChapter() {
		return SaleDialogBuilder.currentChapter;
	}

	/**
	 * Shows the download bar of the screen.
	 */
	public final void load() {
		bar = activity.findViewById(R.id.chapter_loader_bar);
		if (bar == null) {
			return;
		}
		bar.setVisibility(View.VISIBLE);
		progressView = (TextView) activity.findViewById(R.id.txt_download_progress);
		int[] ids = { R.id.btn_batch_download, R.id.btn_full_download, R.id.btn_free_download, R.id.btn_delete_cache, R.id.txt_download_progress };
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
		refresh(true);
	}

	public final void refresh() {
		refresh(true);
	}

	/**
	 * Shows whether a download runs, and whether chapters of the book were downloaded.
	 */
	public final void refresh(final boolean downloaded) {
		if (progressView == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (LoaderHelper.isDownloading()) {
					progressView.setText(R.string.chapter_downloading);
				} else {
					progressView.setText(downloaded ? R.string.chapter_download_done : R.string.chapter_download_idle);
				}
			}
		});
	}

	public final void updateProgress(final int loadedChapter) {
		if (progressView == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressView.setText(activity.getString(R.string.chapter_download_progress, loadedChapter));
			}
		});
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setRunning(boolean running) {
		if (!running) {
			LoaderHelper.cancel(true, true);
		}
	}

	public final void stop() {
		active = false;
		if (saleDialog != null && saleDialog.isShowing()) {
			saleDialog.dismiss();
		}
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof PandaMulityWMLInfo) {
			PandaMulityWMLInfo info = (PandaMulityWMLInfo) tag;
			if (saleDialog != null && saleDialog.isShowing()) {
				saleDialog.dismiss();
			}
			if (loadListener != null) {
				LoaderHelper.setListener(loadListener);
			}
			if (retryCallback != null) {
				retryCallback.onResult(info.pLType == 2 ? 2 : info.pLType == 1 ? 1 : 3, info.href, null);
			}
			return;
		}
		if (tag instanceof ReadMulityWMLInfo) {
			NdActionDispatcher.create(activity).openUrl(((ReadMulityWMLInfo) tag).href, true);
			return;
		}
		if (!active) {
			return;
		}
		int id = v.getId();
		if (id == R.id.txt_download_progress) {
			if (LoaderHelper.isDownloading()) {
				LoaderHelper.cancel(true, true);
				if (loadErrorListener != null) {
					loadErrorListener.onLoadError();
				}
			}
		} else if (LoaderHelper.isDownloading()) {
			progressView.setText(R.string.chapter_downloading);
		} else if (id == R.id.btn_batch_download) {
			saleDialog = SaleDialogBuilder.showBatchBuyDialog(activity, this, true);
		} else if (id == R.id.btn_full_download) {
			if (retryCallback != null) {
				retryCallback.onResult(2, "", null);
			}
		} else if (id == R.id.btn_free_download) {
			if (retryCallback != null) {
				retryCallback.onResult(0, "", null);
			}
		} else if (id == R.id.btn_delete_cache) {
			if (loadCompleteListener != null) {
				loadCompleteListener.onLoadComplete();
			}
		}
	}
}
