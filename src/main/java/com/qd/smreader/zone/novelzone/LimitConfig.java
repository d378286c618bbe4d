package com.qd.smreader.zone.novelzone;

import android.app.Activity;
import android.text.TextUtils;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.PaymentHandler;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreaderlib.util.storage.StoragePaths;

/**
 * The purchase of a paid chapter picked in the list. Once it is paid, or was already, the chapter
 * is fetched and opened.
 */
final class LimitConfig extends PaymentHandler {
	private final ROChapterActivity owner;
	private final ChapterInfo chapter;

	LimitConfig(ROChapterActivity owner, Activity activity, PaymentEntity entity, String title, ChapterInfo chapter) {
		super(activity, entity);
		this.owner = owner;
		this.chapter = chapter;
	}

	@Override
	public final boolean canPay(PaymentEntity entity) {
		return CatalogUrlBuilder.getCacheFile(chapter) != null || owner.isChapterPaid(chapter);
	}

	@Override
	public final void onPay(PaymentEntity entity) {
		ROChapterActivity.addPaidChapter(owner, chapter.getChapterKey());
		new Thread("paid chapter") {
			@Override
			public void run() {
				String path = OnlineLoader.getChapterPath(chapter);
				String local = CatalogUrlBuilder.findLocalFile(path);
				if (local == null) {
					ResultMessage result = DownloadManager.create(HttpMethod.get).download(
							owner.chapterStore.getPrevName() + OnlineLoader.getEncodeName(chapter), StoragePaths.resolve(path));
					if (result != null && result.getCode() == 0) {
						local = CatalogUrlBuilder.extractChapter(path, chapter.getChapterName());
					}
				}
				owner.content = local;
				owner.loadHandler.sendEmptyMessage(local == null ? 1 : 2);
			}
		}.start();
	}

	@Override
	public final void onResult(ResultMessage resultMessage) {
		if (resultMessage != null && resultMessage.getCode() != 0 && !TextUtils.isEmpty(resultMessage.getMessage())) {
			owner.loadHandler.sendMessage(owner.loadHandler.obtainMessage(3, resultMessage.getMessage()));
		} else {
			ROChapterActivity.clearBusy(owner);
			owner.hideWaiting();
		}
	}

	@Override
	public final void onResultWithEntity(ResultMessage resultMessage, PaymentEntity entity) {
		if (resultMessage != null && resultMessage.getCode() == 0) {
			ROChapterActivity.refreshPaidState(owner);
		}
	}
}
