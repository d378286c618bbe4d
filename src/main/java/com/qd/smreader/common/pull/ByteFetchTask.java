/*
 * Runs a POST with a raw body on an executor thread by delegating to fetchWithPostBody, which
 * posts the result or the error back to the handler. No cache path is passed, so these responses
 * are never cached.
 */
package com.qd.smreader.common.pull;

final class ByteFetchTask<T> extends CallbackTask<T> {

    final NdDataHandler owner;
    private final RequestType requestType;
    private final int requestCode;
    private final String url;
    private final Class<T> dataClass;
    private final RequestParams params;
    private final String fileName;
    private final byte[] bodyBytes;

    ByteFetchTask(NdDataHandler owner, int priority, ResultListener<T> listener, RequestType requestType, String url,
            Class<T> dataClass, byte[] bodyBytes) {
        super(priority, 1, listener);
        this.owner = owner;
        this.requestType = requestType;
        // The request code is fixed at 7001, the same as fetch(), so every POST listener sees
        // 7001.
        requestCode = 7001;
        this.url = url;
        this.dataClass = dataClass;
        params = null;
        fileName = null;
        this.bodyBytes = bodyBytes;
    }

    @Override
    public final T call() {
        return owner.fetchWithPostBody(requestType, requestCode, url, dataClass, params, this.fileName, this,
                bodyBytes);
    }

}
