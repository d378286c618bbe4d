/*
 * Copies the bytes of a finished download into the caller's DataBuffer and forwards the
 * connect-time total to an optional progress listener. It records 0 on completion and -9 on error
 * in the shared ResultMessage, which fetchBytesWithProgress reads after waiting.
 */
package com.qd.smreader.download;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.common.ResultMessage;

final class ByteResultCallback extends DownloadCallback {

    final UrlDataFetcher owner;
    private final ProgressCallback progressListener;
    private final ResultMessage result;
    private final DataBuffer buffer;

    ByteResultCallback(UrlDataFetcher context, ProgressCallback listener, DataBuffer buffer, ResultMessage result) {
        this.owner = context;
        this.progressListener = listener;
        this.buffer = buffer;
        this.result = result;
	}

    @Override
    public final void onComplete(Object data, String path) {
        DataBuffer src = (DataBuffer) data;
        buffer.setBytes(src.getBytes());
        result.setCode(0);
	}

    @Override
    public final void onConnected(int total) {
        super.onConnected(total);
        // The listener is optional, and fetchBytes passes null, so connection totals are forwarded
        // only when a listener was given.
        if (this.progressListener != null) {
            this.progressListener.onProgress(total);
		}
	}

    @Override
    public final void onError(int statusCode, ErrorStage stage, Exception error) {
        result.setCode(-9);
    }
}
