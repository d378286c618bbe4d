/*
 * Collects the integer outcome of an upload into a ResultMessage. On completion the delivered
 * Integer becomes the result code and the path becomes its default URL, while any error sets -9.
 * sendRequestRetry creates one of these per request and reads the message after waiting.
 */
package com.qd.smreader.download;

import com.qd.smreader.common.ResultMessage;

final class IntegerResultCallback extends DownloadCallback {

    final UrlDataFetcher owner;
    private final ProgressCallback progressListener;
    private final ResultMessage result;

    IntegerResultCallback(UrlDataFetcher context, ResultMessage result) {
        this.owner = context;
        this.progressListener = null;
        this.result = result;
    }

    @Override
    public final void onComplete(Object data, String path) {
        Integer code = (Integer) data;
        result.setCode(code.intValue());
        result.setDefaultUrl(path);
    }

    @Override
    public final void onConnected(int total) {
        super.onConnected(total);
        if (this.progressListener != null) {
            this.progressListener.onProgress(total);
		}
	}

    @Override
    public final void onError(int statusCode, ErrorStage stage, Exception error) {
        result.setCode(-9);
    }
}
