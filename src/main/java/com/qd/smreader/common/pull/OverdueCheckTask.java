/*
 * Cache-only check behind loadCacheAsync: loads the cached file and works out its lifetime as the
 * network tasks do. When params is given, the result is recorded in params.isOverdue. It posts
 * LOAD with the data when the copy is fresh or ignoreExpiry is set, and FAILED with no data when
 * the copy is stale or absent. It never downloads or deletes the file.
 */
package com.qd.smreader.common.pull;

import com.qd.netprotocol.SuperByteNdData;

final class OverdueCheckTask<T> extends CallbackTask<T> {

    final NdDataHandler owner;
    private final RequestType requestType;
    private final Class<T> dataClass;
    private final String cachePath;
    private final RequestParams params;
    private final boolean ignoreExpiry;
    private final int requestCode;

    OverdueCheckTask(NdDataHandler owner, int priority, ResultListener<T> listener, RequestType requestType,
            Class<T> dataClass, String cachePath, RequestParams params, boolean ignoreExpiry, int requestCode) {
        // Passes order 2 where the network tasks pass 1, and runs on the fast executor.
        super(priority, 2, listener);
        this.owner = owner;
        this.requestType = requestType;
        this.dataClass = dataClass;
        this.cachePath = cachePath;
        this.params = params;
        this.ignoreExpiry = ignoreExpiry;
        this.requestCode = requestCode;
    }

    @Override
    public final T call() {
        boolean isOverdue = false;
        T data = owner.loadFromFile(requestType, dataClass, cachePath);
        if (null != data) {
            long expire = 0;
            if (requestType == RequestType.ACT) {
                // 数据接口
                SuperByteNdData object = (SuperByteNdData) data;
                // Converts seconds to milliseconds: for example, 120 gives 120000. A non-positive
                // span gives 0, which reads as overdue for a file with a past timestamp.
                expire = object.nextUpdateTimeSpan > 0 ? object.nextUpdateTimeSpan * 1000 : 0;
            } else if (requestType == RequestType.QT) {
                // QT 区
                expire = NdDataHandler.QueryCacheInfo.TIMEOUT;
            }

            isOverdue = owner.isFileExpiredWithin(cachePath, expire);
            if (null != params) {
                // Written before the message is posted, so when ignoreExpiry is set the listener
                // can see in params whether it received stale data.
                params.isOverdue = isOverdue;
            }
            // The failure message uses the constructor without an error code.
            if (isOverdue && !ignoreExpiry) {
                // 数据超时，返回本次操作失败
                owner.obtainMessage(NdDataHandler.MSGID_RESULT_FAILED,
                        new ResultMessage<T>(requestType, requestCode, null, params, getListener())).sendToTarget();
            } else {
                // 缓存数据有效，直接返回数据
                owner.obtainMessage(NdDataHandler.MSGID_RESULT_LOAD,
                        new ResultMessage<T>(requestType, requestCode, data, params, getListener())).sendToTarget();
            }
        } else {
            // 无缓存数据，则本次操作失败
            owner.obtainMessage(NdDataHandler.MSGID_RESULT_FAILED,
                    new ResultMessage<T>(requestType, requestCode, null, params, getListener())).sendToTarget();
        }

        // Keeps the return value in step with the messages: it is null exactly when FAILED was
        // posted.
        if (isOverdue && !ignoreExpiry) {
            data = null;
        }
        return data;
    }
}
