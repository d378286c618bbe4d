/*
 * Result callbacks, run on the handler's thread unless the handler was detached.
 */
package com.qd.smreader.common.pull;

public interface ResultListener<T> {

    public void onPulled(int requestCode, T data, RequestParams params);

    public void onError(int requestCode, int errorType, RequestParams params);
}
