/*
 * Loads cached data for fetchAsync, posts it to the handler at once, and then decides whether to
 * refetch. ACT data takes its lifetime from nextUpdateTimeSpan, and QT uses the 600000 ms timeout.
 * A lifetime of 0 deletes the cache file after it has been delivered. When nothing is cached, the
 * copy is stale or ignoreExpiry is set, fetchAndNotify downloads with fileName as the url and
 * rewrites the cache. The listener can therefore get onPulled twice, or onPulled followed by
 * onError.
 */
package com.qd.smreader.common.pull;

import com.qd.netprotocol.SuperByteNdData;

import java.io.File;

/**
 * 先加载本地缓存，需要时再从网络获取
 */
final class CacheLoadTask<T> extends CallbackTask<T> {

    final NdDataHandler owner;
    private final RequestType requestType;
    private final Class<T> dataClass;
    private final String cachePath;
    private final int requestCode;
    private final RequestParams params;
    private final boolean ignoreExpiry;
    private final String fileName;

    CacheLoadTask(NdDataHandler owner, int priority, ResultListener<T> listener, RequestType requestType,
            Class<T> dataClass, String cachePath, boolean ignoreExpiry, String fileName) {
        super(priority, 1, listener);
        this.owner = owner;
        this.requestType = requestType;
        this.dataClass = dataClass;
        this.cachePath = cachePath;
        // The request code is fixed at 1022 and params is null, so fetchAsync listeners see 1022
        // for both cached and network results.
        requestCode = 1022;
        params = null;
        this.ignoreExpiry = ignoreExpiry;
        this.fileName = fileName;
    }

    @Override
    public final T call() {
        boolean needDownload;
        T data = owner.loadFromFile(requestType, dataClass, cachePath);
        // 如果有数据，那么就返回数据
        if (null != data) {
            owner.obtainMessage(NdDataHandler.MSGID_RESULT_LOAD,
                    new ResultMessage<T>(requestType, requestCode, data, params, getListener())).sendToTarget();
            long expire = 0;
            if (requestType == RequestType.ACT) {
                // 数据接口
                SuperByteNdData object = (SuperByteNdData) data;
                // Converts seconds to milliseconds: a span of 300 gives 300000 ms, and a zero or
                // negative span gives 0. ACT data classes must extend SuperByteNdData or this cast
                // throws.
                expire = object.nextUpdateTimeSpan > 0 ? object.nextUpdateTimeSpan * 1000 : 0;
            } else if (requestType == RequestType.QT) {
                // QT 区
                expire = NdDataHandler.QueryCacheInfo.TIMEOUT;
            }

            if (!ignoreExpiry) {
                // 根据超时时间决定是否要重新下载数据
                needDownload = owner.isFileExpiredWithin(cachePath, expire);
            } else {
                // 忽略超时，重新从网络下载
                needDownload = true;
            }

            // A zero lifetime means the file is not kept. With ignoreExpiry false, the age check
            // also reports such a file as expired when its timestamp is in the past, so it is
            // refetched.
            if (expire == 0) {
                new File(cachePath).delete();
            }
        } else {
            // 若没有缓存，需要重新请求网络
            needDownload = true;
        }

        if (needDownload) {
            // 需要重新获取时从网络请求数据
            return owner.fetchAndNotify(requestType, requestCode, fileName, dataClass, params, cachePath, this);
        }
        return data;
    }
}
