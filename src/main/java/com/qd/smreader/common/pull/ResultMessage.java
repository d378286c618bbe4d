package com.qd.smreader.common.pull;

/**
 * The outcome of one request as NdDataHandler posts it to its looper: the data (or the error
 * code) and the listener to hand it to.
 */
final class ResultMessage<T> {

    final RequestType type;
    final int requestCode;
    final T data;
    final RequestParams params;
    final ResultListener<T> listener;
    /** Why the request failed; 0 when data came back. */
    final int errorCode;

    ResultMessage(RequestType type, int requestCode, T data, RequestParams params, ResultListener<T> listener) {
        this(type, requestCode, data, params, listener, 0);
    }

    ResultMessage(RequestType type, int requestCode, T data, RequestParams params, ResultListener<T> listener,
            int errorCode) {
        this.type = type;
        this.requestCode = requestCode;
        this.data = data;
        this.params = params;
        this.listener = listener;
        this.errorCode = errorCode;
    }
}
