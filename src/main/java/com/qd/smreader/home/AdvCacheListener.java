/*
 * Decides whether cached advertisement data can be shown, and otherwise falls back to a network
 * request. onPulled checks root ads first, then splash-screen ads, reports the chosen one through
 * OnRootInfoListener and marks the shared AdvManager as loaded. When nothing usable is found it
 * calls onError. onError reports failure and, if a local IP exists, fetches fresh data through the
 * manager's request object, with an AdvPullListener wrapping this listener.
 */
package com.qd.smreader.home;

import android.content.Context;
import android.text.TextUtils;

import com.qd.netprotocol.NdAdvData;
import com.qd.netprotocol.NdAdvData.AdvInfo;
import com.qd.netprotocol.NdAdvData.RootInfo;
import com.qd.smreader.AppConfig;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

final class AdvCacheListener implements ResultListener {
	/** 回调接口 */
	private final OnRootInfoListener callback;
	private final Context context;
	/** 当前管理器 */
	final AdvManager manager;
	/** 没有缓存 */
	private final boolean noCache;
	private final String baseUrl;

	private final String requestTag;

	AdvCacheListener(final AdvManager manager, final boolean noCache, final Context context, final OnRootInfoListener callback, final String baseUrl, final String requestTag) {
		this.manager = manager;
		this.noCache = noCache;
		this.context = context;
		this.callback = callback;
		this.baseUrl = baseUrl;
		this.requestTag = requestTag;
	}

	@Override
	public final void onPulled(final int wid, final Object result, final RequestParams params) {
		NdAdvData advData = (NdAdvData) result;

		// Stays true unless a usable ad is found or the data holds no ads at all; when noCache is
		// set the cached data is skipped entirely, so a network request always follows.
		boolean required = true;// 是否需要访问网络获取数据

		// 新数据
		if ((null != advData) && !noCache) {

			// root 广告
			if ((null != advData.rootDataList) && !advData.rootDataList.isEmpty()) {
				int count = advData.rootDataList.size();
				RootInfo ai;
				int index = 0;
				// The first root entry for which AdvManager.needsInstall is true wins; if none
				// qualifies, required stays true and the network is still queried even though the
				// manager is marked loaded.
				for (; index < count; index++) {
					ai = advData.rootDataList.get(index);
					if ((null != ai) && AdvManager.needsInstall(this.context, ai.name, ai.version)) {// 有图
						required = false;
						if (null != callback) {// 带入回调
							String bgPath = AdvManager.getRootPicPath(ai);
							File bgPic = new File(bgPath);
							// The background counts as present only as an existing, non-empty
							// regular file; otherwise its download is started and the callback
							// gets a null path for now.
							if (bgPic.exists() && bgPic.isFile() && (bgPic.length() > 0L)) {// 有背景图片
								callback.onResult(true, bgPath, 0L, null, null, ai);
							} else {
								DisplayUtil.downloadImage(bgPath, ai.imgSrc);
								callback.onResult(true, null, 0L, null, null, ai);
							}
						}
						break;
					}
				}
				this.manager.setLoaded(true);
			}

			// SplashScreen广告
			else if ((null != advData.dataList) && !advData.dataList.isEmpty()) {
				int count = advData.dataList.size();
				AdvInfo ai = null;
				int index = 0;
				for (; index < count; index++) {
					ai = advData.dataList.get(index);
					if ((null != ai) && ai.isShow()) {// 找打满足播出条件的广告
						break;
					}
				}
				// Without a break the loop leaves ai at the last entry, so it is cleared here;
				// e.g. with three entries and none isShow, index reaches 3 and no ad is offered.
				if (index >= count) {// 没有满足播出条件的广告
					ai = null;
				}
				if (null != ai) {// 有可以播出的广告
					String path = getImagePath(ai);
					if (!TextUtils.isEmpty(path)) {// 广告路径不为空
						File file = new File(path);
						// Only a ready image file suppresses the network request; a showable ad
						// whose image is missing or empty leaves required true.
						if (file.exists() && file.isFile() && (file.length() > 0L)) {// 存在广告文件
							required = false;
							if (null != callback) {// 带入回调
								callback.onResult(true, path, ai.duration, ai.href, ai.statNDAction, null);
							}
						}
					}
				}
				this.manager.setLoaded(true);
			}

			// 没有广告数据
			else {
				// Data with neither list filled is reported as no ad and marks the manager not
				// loaded, with no network request.
				if (null != callback) {
					callback.onResult(false, null, 0L, null, null, null);
				}
				this.manager.setLoaded(false);
				required = false;
			}
		}

		if (required) {// 无数据则发送网络请求刷新
			onError(wid, 0, params);
		}

	}

	/**
	 * 获取闪屏广告图片路径
	 * 
	 * @param ai
	 * @return 图片路径
	 */
	static String getImagePath(AdvInfo ai) {
		if (null == ai) {
			return null;
		} else {
			// The file name BookFileUtils.getFileName takes from imgSrc goes under /download/adv/,
			// is resolved by StoragePaths.getPath, and gets .img appended.
			String tmp = "/download/adv/" + BookFileUtils.getFileName(ai.imgSrc);
			return new StringBuilder(String.valueOf(StoragePaths.getPath(tmp))).append(".img").toString();
		}
	}

	@Override
	public final void onError(final int wid, final int errorCode, final RequestParams params) {

		// 调用回调
		if (null != this.callback) {
			// Failure is reported before any request; fresh data arrives later through
			// AdvPullListener.
			this.callback.onResult(false, null, 0L, null, null, null);
		}

		if (!TextUtils.isEmpty(DisplayUtil.getLocalIp())) {
			String url = UrlBuilder.build(this.baseUrl);
			String urlTmp = new StringBuilder(String.valueOf(url)).append("&clientver=").append(ApplicationInit.versionName).toString();
			// The final URL is the built base URL plus &clientver=<versionName>, then &type=1 for
			// overseas configuration or &type=0 otherwise.
			String finalUrl = new StringBuilder(String.valueOf(urlTmp)).append("&type=").append(AppConfig.getInstance().isOverseas() ? 1 : 0).toString();

			this.manager.request.fetchAsyncWithTag(RequestType.ACT, wid, finalUrl, NdAdvData.class, null, this.requestTag, new AdvPullListener(this, this.context), false);
		}

	}

}
