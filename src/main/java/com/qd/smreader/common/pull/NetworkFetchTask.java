/*
 * Backs fetchAsyncWithTag, fetchAsyncLatched and fetchQuick: optionally waits on a latch, then
 * reads the cache. It posts the cached data only when it is still fresh; otherwise it downloads
 * through fetchAndNotify, which posts its own result. Unlike CacheLoadTask, stale data is not
 * delivered first, so the listener gets at most one callback.
 */
package com.qd.smreader.common.pull;

import com.qd.netprotocol.SuperByteNdData;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 先从本地缓存加载数据，并在加载完毕之后根据过期时间从网络下载数据
 */
final class NetworkFetchTask<T> extends CallbackTask<T> {

    final NdDataHandler owner;
    private final CountDownLatch latch;
    private final RequestType requestType;
    private final Class<T> dataClass;
    private final String cachePath;
    private final boolean ignoreExpiry;
    private final int requestCode;
    private final RequestParams params;
    private final String fileName;

    NetworkFetchTask(NdDataHandler owner, int priority, ResultListener<T> listener, CountDownLatch latch,
            RequestType requestType, Class<T> dataClass, String cachePath, boolean ignoreExpiry, int requestCode,
            RequestParams params, String fileName) {
        super(priority, 1, listener);
        this.owner = owner;
        this.latch = latch;
        this.requestType = requestType;
        this.dataClass = dataClass;
        this.cachePath = cachePath;
        this.ignoreExpiry = ignoreExpiry;
        this.requestCode = requestCode;
        this.params = params;
        this.fileName = fileName;
    }

    @Override
    public final T call() throws InterruptedException {
        boolean needDownload = false;
        if (null != latch) {
            // Blocks this executor thread until the latch is counted down elsewhere. An
            // interruption leaves call as InterruptedException.
            latch.await();
        }
        T data = owner.loadFromFile(requestType, dataClass, cachePath);
        // 数据如果为空，那么就下载
        if (null != data) {
            long expire = 0;
            if (requestType == RequestType.ACT) {
                // 数据接口
                SuperByteNdData object = (SuperByteNdData) data;
                // Converts seconds to milliseconds: for example, 60 gives 60000. A non-positive
                // span gives 0, which the branch below treats as a cache not worth keeping.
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

            // A zero lifetime deletes the file and posts nothing from the cache. With ignoreExpiry
            // false, the age check also reports the file as expired when its timestamp is in the
            // past, so the data comes from the network.
            if (expire == 0) {
                new File(cachePath).delete();
            } else if (!needDownload) {
                // 如果缓存数据没有过期的话，我们会立即回调
                owner.obtainMessage(NdDataHandler.MSGID_RESULT_LOAD,
                        new ResultMessage<T>(requestType, requestCode, data, params, getListener())).sendToTarget();
            }
        } else {
            needDownload = true;
        }

        if (needDownload) {
            // fileName holds the request url. The returned value replaces the cached data,
            // including null on failure.
            data = owner.fetchAndNotify(requestType, requestCode, fileName, dataClass, params, cachePath, this);
        }
        return data;
    }
}
