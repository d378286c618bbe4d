/*
 * Runs data requests for the network protocol classes and delivers their results on this handler's
 * looper thread. The public fetch methods wrap work in CacheLoadTask, NetworkFetchTask,
 * OverdueCheckTask or ByteFetchTask and submit it to shared executors with listenerKey as
 * priority. Those tasks call back into loadFromFile, fetchAndNotify or fetchWithPostBody, which
 * post MSGID_RESULT_LOAD or MSGID_RESULT_FAILED messages. handleMessage then queues system boxes
 * and calls the ResultListener unless detach() was called. The progress field is shared with the
 * progress listeners so that cancelPending can reset a running download session. Responses are
 * cached in files named by buildCacheKey, and the age of each file decides whether to refetch.
 */
package com.qd.smreader.common.pull;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.NdResultData;
import com.qd.netprotocol.SuperByteNdData;
import com.qd.netprotocol.SuperTable;
import com.qd.netprotocol.SystemBoxManager;
import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.usergrade.UserChangePartyActivity;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.executor.ExecutorManager;
import com.qd.smreader.common.executor.SequenceCounter;
import com.qd.smreader.common.guide.ShelfGuideActivity;
import com.qd.smreader.download.DownloadFactory;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.download.UrlDataFetcher;
import com.qd.smreader.share.ShareDialogActivity;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.ChangeAccountActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public final class NdDataHandler extends Handler {

    /**
     * Message "what" codes for a success and a failure. Both carry a ResultMessage in obj and are
     * handled in handleMessage.
     */
    static final int MSGID_RESULT_LOAD = 2101;
    static final int MSGID_RESULT_FAILED = 2102;

    /**
     * A per-handler value from SequenceCounter. It is passed as each task's priority and is the
     * key that detach hands to cancelFast and cancelSlow.
     */
    private final int listenerKey;
    /**
     * The download session id, written by the progress listeners on worker threads and set to -1
     * after each handled result. cancelPending resets the session while it is not -1.
     */
    int progress;

    /**
     * Binds to the calling thread's Looper, so it must be created on a thread that has one; every
     * result is delivered on that thread.
     */
    public NdDataHandler() {
        super();
        listenerKey = SequenceCounter.getInstance().nextValue();
    }

    public NdDataHandler(Looper looper) {
        super(looper);
        listenerKey = SequenceCounter.getInstance().nextValue();
    }

    /**
     * Set by detach. Once it is true, handleMessage still consumes results but no longer calls
     * listeners.
     */
    private boolean detached = false;

    /**
     * Cancels this handler's tasks on the fast and slow executors and silences callbacks. Messages
     * already posted are still handled but do not reach listeners.
     */
    public final void detach() {
        detached = true;
        ExecutorManager.getInstance().cancelFast(listenerKey);
        ExecutorManager.getInstance().cancelSlow(listenerKey);
    }

    /**
     * Blocking fetch with request code 7001, no cache file and no listener. The result message is
     * still posted, but there is nothing to call back.
     */
    public final <T> T fetch(RequestType type, String url, Class<T> dataClass) {
        return fetchAndNotify(type, 7001, url, dataClass, null, null, null);
    }

    /**
     * 同步请求网络数据，结果通过消息回调
     */
    public final <T> T fetchAndNotify(RequestType type, int requestCode, String url, Class<T> dataClass,
            RequestParams params, String dataFilePath, CallbackTask<T> callbackTask) {
        // Validates the request, downloads, builds dataClass from the bytes, optionally caches,
        // then posts a LOAD or FAILED message. Error codes are -104 for an empty url or null
        // class, -103 or -100 from checkRequestAllowed, -102 for an empty response, and -108 for
        // an exception while building or caching.
        byte[] dat = null;
        int errorResult = 0;
        T return_object = null;

        if (TextUtils.isEmpty(url) || dataClass == null) {
            errorResult = -104;
        } else {
            errorResult = checkRequestAllowed(type);
        }

        if (0 == errorResult) {
            // Returns the whole body synchronously, so the caller blocks for the full download;
            // the tasks call this from executor threads.
            dat = DownloadManager.getInstance().fetchBytesWithProgress(url, new DataProgressListener(this));
            if (dat != null && dat.length > 0) {
                try {
                    // Requires a public constructor taking byte[]. If it is missing or throws, the
                    // result is error -108.
                    return_object = dataClass.getConstructor(byte[].class).newInstance(dat);
                    // 缓存
                    if (!TextUtils.isEmpty(dataFilePath)) {
                        // Caching happens only when a path is given. The file is written on a
                        // separate thread, so the return does not wait for it.
                        boolean enableCache;
                        if ((return_object instanceof BaseNdData)) {
                            // resultState 10000 is cached. For ACT SuperByteNdData it is cached
                            // only when nextUpdateTimeSpan is positive, matching the tasks, which
                            // delete a cache whose span gives a lifetime of 0.
                            switch (((BaseNdData) return_object).resultState) {
                                case 10000:
                                    if (type == RequestType.ACT && return_object instanceof SuperByteNdData) {
                                        //  OK, 只缓存 nextUpdateTimeSpan > 0 的数据！！
                                        enableCache = ((SuperByteNdData) return_object).nextUpdateTimeSpan > 0;
                                    } else {
                                        enableCache = true;
                                    }
                                    break;
                                // Login expired: opens ChangeAccountActivity over the top activity
                                // unless it is already on top, shows the server's errMsg, then
                                // falls through to default, so the data is not cached. This sits
                                // inside the cache block, so it runs only when dataFilePath is
                                // non-empty.
                                case 10010:
                                    // 登录信息过期
                                    BaseActivity topActivity = ActivityStack.getInstance().getTopActivity();
                                    if (null != topActivity && !(topActivity instanceof ChangeAccountActivity)) {
                                        final Intent intent = new Intent(topActivity, ChangeAccountActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        topActivity.startActivity(intent);
                                    }
                                    ToastUtil.show(((BaseNdData) return_object).errMsg);
                                default:
                                    enableCache = false;
                                    break;
                            }
                        } else {
                            enableCache = false;
                        }
                        if (enableCache) {
                            FileUtils.writeBytesAsync(dat, dataFilePath);
                        }
                    }

                    // The listener is read at this point; a task cancelled earlier yields null,
                    // and handleMessage skips the callback.
                    Message message = obtainMessage(MSGID_RESULT_LOAD, new ResultMessage<T>(type, requestCode,
                            return_object, params, null == callbackTask ? null : callbackTask.getListener()));
                    message.sendToTarget();
                    return return_object;
                } catch (Exception e) {
                    // If the exception comes after the object was built, both the failure message
                    // and the return value still carry that object.
                    Logger.error(e);
                    errorResult = -108;
                }
            } else {
                errorResult = -102;
            }
        }

        // Reached for every error code. The constructor with errorResult lets handleMessage pass
        // the code to onError.
        Message message = obtainMessage(MSGID_RESULT_FAILED,
                new ResultMessage(type, requestCode, return_object, params, null == callbackTask ? null : callbackTask
                        .getListener(), errorResult));
        message.sendToTarget();

        return return_object;
    }

    /**
     * POST counterpart of fetchAndNotify. The body and ClientInfo's common params go on a new
     * UrlDataFetcher, and a response with resultState 10000 is cached when a path is given. There
     * is no span or login-expiry handling here, and the error codes match fetchAndNotify.
     */
    public final <T> T fetchWithPostBody(RequestType type, int requestCode, String url, Class<T> dataClass,
            RequestParams params, String dataFilePath, CallbackTask<T> callbackTask, byte[] body) {
        byte[] dat = null;
        int errorResult = 0;
        T return_object = null;

        if (TextUtils.isEmpty(url) || dataClass == null) {
            errorResult = -104;
        } else {
            errorResult = checkRequestAllowed(type);
        }

        if (0 == errorResult) {
            UrlDataFetcher task = (UrlDataFetcher) DownloadManager.createTask(HttpMethod.post);
            task.setBody(body);
            task.setParams(ClientInfo.getCommonParams());

            // BgProgressListener records the session id in progress, as DataProgressListener does
            // for fetchAndNotify.
            dat = task.fetchBytesWithProgress(url, new BgProgressListener(this));
            if (dat != null && dat.length > 0) {
                try {
                    return_object = dataClass.getConstructor(byte[].class).newInstance(dat);

                    // 缓存
                    if (!TextUtils.isEmpty(dataFilePath)) {
                        boolean enableCache;
                        if (!(return_object instanceof BaseNdData)) {
                            enableCache = false;
                        } else {
                            enableCache = (((BaseNdData) return_object).resultState == 10000);
                        }
                        if (enableCache) {
                            FileUtils.writeBytesAsync(dat, dataFilePath);
                        }
                    }

                    Message message = obtainMessage(MSGID_RESULT_LOAD, new ResultMessage<T>(type, requestCode,
                            return_object, params, null == callbackTask ? null : callbackTask.getListener()));
                    message.sendToTarget();
                    return return_object;
                } catch (Exception e) {
                    Logger.error(e);
                    errorResult = -108;
                }
            } else {
                errorResult = -102;
            }
        }

        Message message = obtainMessage(MSGID_RESULT_FAILED,
                new ResultMessage(type, requestCode, return_object, params, null == callbackTask ? null : callbackTask
                        .getListener(), errorResult));
        message.sendToTarget();

        return return_object;
    }

    /**
     * Cache-first load: CacheLoadTask posts any cached copy at once, then refetches from url when
     * the copy is stale, has a lifetime of 0, or ignoreExpireTime is true. The url travels in the
     * task's fileName field.
     */
    public final <T> Future<?> fetchAsync(RequestType type, String url, Class<T> dataClass, String dataFilePath,
            ResultListener<T> dataListener, boolean ignoreExpireTime) {
        // 第一步要做的事是加载缓存
        CacheLoadTask<T> task = new CacheLoadTask<T>(this, listenerKey, dataListener, type, dataClass, dataFilePath,
                ignoreExpireTime, url);
        Future<?> future = ExecutorManager.getInstance().getSlowExecutor().submit(task);
        return future;
    }

    /**
     * @param type          请求的类型
     * @param requestCode   一个你分配的int值，用于之后区分请求
     * @param params        之后回调中发回的一个带数据的对象
     * @param dataFilePath  存盘的地址，如果为null就只请求网路数据
     * @param ignoreTimeout 是否忽略存储的过期时间，true为忽略，false为过期就拿新的，没过期就拿老的
     */
    public final <T> Future<T> fetchAsyncWithTag(RequestType type, int requestCode, String url, Class<T> dataClass,
            RequestParams params, String dataFilePath, ResultListener<T> dataListener, boolean ignoreTimeout) {
        return fetchAsyncLatched(type, requestCode, url, dataClass, params, dataFilePath, dataListener, ignoreTimeout,
                null);
    }

    /**
     * Like fetchAsyncWithTag, but when cdl is non-null the task blocks its executor thread until
     * the latch reaches zero, before it reads the cache.
     */
    public final <T> Future<T> fetchAsyncLatched(RequestType type, int requestCode, String url, Class<T> dataClass,
            RequestParams params, String dataFilePath, ResultListener<T> dataListener, boolean ignoreTimeout,
            java.util.concurrent.CountDownLatch cdl) {
        Logger.debug("tag: " + requestCode + "; url: " + url + "; dataFilePath: " + dataFilePath);
        // 这里是个带tag的方法
        NetworkFetchTask<T> task = new NetworkFetchTask<T>(this, listenerKey, dataListener, cdl, type, dataClass,
                dataFilePath, ignoreTimeout, requestCode, params, url);
        Future<T> future = ExecutorManager.getInstance().getSlowExecutor().submit(task);
        return future;
    }

    /**
     * Submits a POST with a raw body. The result is never cached and always uses request code
     * 7001.
     */
    public final <T> Future<?> fetchAsyncPost(RequestType type, String url, Class<T> dataClass,
            ResultListener<T> dataListener, byte[] body) {
        ByteFetchTask<T> task = new ByteFetchTask<T>(this, listenerKey, dataListener, type, url, dataClass, body);
        Future<?> future = ExecutorManager.getInstance().getSlowExecutor().submit(task);
        return future;
    }

    /*
     * QT接口
     */
    public final Future<?> fetchQuick(int requestCode, String url, RequestParams params,
            ResultListener<NdResultData> dataListener) {
        // With no cache path, loadFromFile finds nothing, so every call goes to the network;
        // passing ignoreTimeout true changes nothing here.
        return fetchAsyncWithTag(RequestType.QT, requestCode, url, NdResultData.class, params, null, dataListener,
                true);
    }

    /**
     * Cache timing and the file-name pattern shared by the tasks. TIMEOUT is 10 * 60 * 1000 =
     * 600000 ms, the QT lifetime.
     */
    static class QueryCacheInfo {
        /** 缓存有效期（毫秒） */
        static final long TIMEOUT = 10 * 60 * 1000;
        /**
         * A relative temp path whose %1$s takes the hash from buildCacheKey; for example, hash h
         * gives temp/h.dat.
         */
        static final String FILE = "temp/%1$s.dat";
    }

    /**
     * Builds a cache path from everything that identifies a response: the user id (or "__" without
     * a session), device id, request type name, request code, data version, and SuperTable version
     * (1 without the annotation). It also adds params.flag, each public field of params, and each
     * ContentValues entry except empty keys, "nickname" and null values. The string is hashed into
     * the file name, so any difference gives a different file. Returns null if anything throws.
     */
    public static String buildCacheKey(RequestType requestType, int requestCode, RequestParams params,
            ContentValues values, Class<?> dataClass) {
        String fileName = null;
        try {
            UserSession session = SessionManager.getSession();
            StringBuilder buffer = new StringBuilder();
            buffer.append(null == session ? "__" : session.getUserId());
            buffer.append(ApplicationInit.deviceId);
            buffer.append(requestType.name());
            buffer.append(requestCode);

            // 数据/接口版本号
            buffer.append("ver=").append(AppConstants.dataVersion);
            boolean hasSuperTable = null != dataClass && dataClass.isAnnotationPresent(SuperTable.class);
            int superTableVer = hasSuperTable ? dataClass.getAnnotation(SuperTable.class).version() : 1;
            buffer.append("superver=").append(superTableVer);

            if (null != params) {
                buffer.append(params.flag);
                // getFields returns public fields only. For a plain RequestParams these are
                // isOverdue and flag, so setting isOverdue changes the key.
                Field field[] = params.getClass().getFields();
                if (field != null && field.length > 0) {
                    for (Field f : field) {
                        _appendFieldTag(buffer, f, params);
                    }
                }
            }

            if (null != values && values.size() > 0) {
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    if (null != entry) {
                        final String key = entry.getKey();
                        final Object val = entry.getValue();
                        if (TextUtils.isEmpty(key) || key.equals("nickname") || null == val) {
                            continue;
                        }
                        buffer.append(key).append("=").append(val).append(", ");
                    }
                }
            }
            Logger.debug("$$ NdData Name: " + buffer);

            fileName = StoragePaths.getTempPath(String.format(QueryCacheInfo.FILE,
                    DisplayUtil.hash(buffer.toString())));
        } catch (Exception e) {
            Logger.error(e);
        }
        return fileName;
    }

    /**
     * Reads the whole file and decodes it. Returns null for a null type or class, an empty path, a
     * missing or empty file, or bytes that cannot be decoded.
     */
    public static <T> T loadFromFile(RequestType requestType, Class<T> dataClass, String dataFilePath) {
        byte[] data = null;
        if (requestType == null || dataClass == null) {
            return null;
        }

        if (!TextUtils.isEmpty(dataFilePath)) {
            File f = new File(dataFilePath);
            data = FileUtils.readFileBytes(f);
        }

        return (data != null && data.length > 0) ? decodeBytes(requestType, dataClass, data) : null;
    }

    /**
     * Cache-only read on the fast executor. OverdueCheckTask reports the cached data as a result
     * or a failure and never touches the network.
     */
    public final <T> Future<?> loadCacheAsync(RequestType type, int requestCode, Class<T> dataClass,
            RequestParams params, String dataFilePath, boolean ignoreExpiry, ResultListener<T> dataListener) {
        // 只读取本地缓存，并检查是否过期
        OverdueCheckTask<T> task = new OverdueCheckTask<T>(this, listenerKey, dataListener, type, dataClass,
                dataFilePath, params, ignoreExpiry, requestCode);
        Future<?> future = ExecutorManager.getInstance().getFastExecutor().submit(task);
        return future;
    }

    /**
     * Only QT and ACT are built from bytes through the byte[] constructor. DOM and any other type
     * give null, so cached DOM data is never returned.
     */
    private static <T> T decodeBytes(RequestType requestType, Class<T> dataClass, byte[] data) {
        if (requestType == null || dataClass == null) {
            return null;
        }

        T result = null;
        try {
            switch (requestType) {
                case QT:
                case ACT:
                    result = dataClass.getConstructor(byte[].class).newInstance(data);
                    break;
                case DOM:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MSGID_RESULT_LOAD == msg.what) {
            if (null != msg.obj && msg.obj instanceof ResultMessage<?>) {
                @SuppressWarnings("rawtypes")
                ResultMessage message = (ResultMessage) msg.obj;

                //检查有没有系统消息盒子
                boolean canShow = false;
                //检测当前打开的界面,并判读是否为引导界面
                BaseActivity activity = ActivityStack.getInstance().getTopActivity();
                // canShow is true on ShelfGuideActivity or UserChangePartyActivity while
                // promptEnabled (the cached PushInfo isFirstInstall value, defaulting to true)
                // holds, and on ShareDialogActivity. In those cases boxes are only queued and
                // show() is skipped.
                if (activity != null) {
                    //判断是否为第一次安装
                    ApplicationInit.promptEnabled = (Boolean) CacheStore.get("PushInfo", "isFirstInstall",
                            Boolean.valueOf(true), boolean.class);
                    if (((activity instanceof ShelfGuideActivity) || (activity instanceof UserChangePartyActivity))
                            && ApplicationInit.promptEnabled) {
                        canShow = true;
                    } else if (activity instanceof ShareDialogActivity) {
                        canShow = true;
                    }
                }
                // Casts data to BaseNdData, so LOAD results that have a top activity and non-null
                // data must be BaseNdData subclasses. Their systemBoxs are queued with
                // SystemBoxManager.
                if (activity != null && message.data != null
                        && ((BaseNdData) (message.data)).formInfoModel != null
                        && ((BaseNdData) (message.data)).formInfoModel.systemBoxs != null
                        && !((BaseNdData) (message.data)).formInfoModel.systemBoxs.isEmpty()) {
                    SystemBoxManager.getInstance().add(((BaseNdData) (message.data)).formInfoModel.systemBoxs);
                }
                //系统消息盒子
                if (!canShow) {
                    SystemBoxManager.getInstance().show();
                }

                if (null != message.listener && !detached) {
                    // onPulled also receives the data cast to BaseNdData.
                    message.listener.onPulled(message.requestCode, (BaseNdData) message.data, message.params);
                }
            }
            // Clears the session id so that cancelPending no longer resets a finished download.
            progress = -1;
        } else if (MSGID_RESULT_FAILED == msg.what) {
            if (null != msg.obj && msg.obj instanceof ResultMessage<?>) {
                @SuppressWarnings("rawtypes")
                ResultMessage message = (ResultMessage) msg.obj;
                // onError gets the error code set by fetchAndNotify or fetchWithPostBody. Failures
                // posted by OverdueCheckTask use the constructor without one.
                if (null != message.listener) {
                    if (!detached) {
                        message.listener.onError(message.requestCode, message.errorCode, message.params);
                    }
                }
            }
            progress = -1;
        }
    }

    /**
     * Resets any active download session and drops queued messages whose what is 2100, LOAD or
     * FAILED, so results not yet handled never reach listeners. Tasks still running can post new
     * messages afterwards, and detached is not set.
     */
    public final void cancelPending() {
        if (progress != -1) {
            DownloadFactory.resetSession(progress);
        }
        removeMessages(2100);
        removeMessages(MSGID_RESULT_LOAD);
        removeMessages(MSGID_RESULT_FAILED);
    }

    /**
     * Only calls cancelPending; executor tasks are cancelled by detach, not here.
     */
    public final void destroy() {
        cancelPending();
    }

    /**
     * Uses the 600000 ms QT timeout.
     */
    public static boolean isFileExpired(String path) {
        return isFileExpiredWithin(path, QueryCacheInfo.TIMEOUT);
    }

    /**
     * The file counts as fresh only when the path is non-empty, the file exists and its age is
     * under expire. For example, expire 600000 with a file modified 300000 ms ago gives false. An
     * expire of 0 or less cannot pass for a file with a past timestamp.
     */
    public static boolean isFileExpiredWithin(String path, long expire) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && (System.currentTimeMillis() - file.lastModified()) < expire) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查当前数据请求是否允许？
     *
     * @return 0 允许，否则为错误码
     */
    public static int checkRequestAllowed(RequestType requestType) {
        // ACT requests skip the login check. A logged-out non-ACT request gets -103 before the
        // network is checked; otherwise the result is -100 when there is no network.
        int errorResult = 0;
        if (!SessionManager.isLoggedIn() && requestType != RequestType.ACT) {
            // 登录SessionCode判断
            errorResult = -103;
        } else if (!DownloadManager.isAvailable()) {
            // 网络连接异常
            errorResult = -100;
        }
        return errorResult;
    }

    /**
     * Appends name=value with no separator between fields; for example, flag 3 gives flag=3. int,
     * long, float, char and boolean use typed getters. Any other type is read with get and
     * appended in its string form, with null appended as "null".
     */
    private static void _appendFieldTag(StringBuilder out, Field field, RequestParams params)
            throws IllegalArgumentException,
            IllegalAccessException {
        out.append(field.getName()).append("=");
        boolean done = false;
        Class<?> clazz = field.getType();
        if (null != clazz) {
            if (clazz == int.class) {
                out.append(field.getInt(params));
                done = true;
            } else if (clazz == long.class) {
                out.append(field.getLong(params));
                done = true;
            } else if (clazz == float.class) {
                out.append(field.getFloat(params));
                done = true;
            } else if (clazz == char.class) {
                out.append(field.getChar(params));
                done = true;
            } else if (clazz == boolean.class) {
                out.append(field.getBoolean(params));
                done = true;
            }
        }
        if (!done) {
            out.append(field.get(params));
            done = true;
        }
    }
}
