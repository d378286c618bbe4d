/*
 * Receives a finished download as a DataBuffer and copies its bytes into a caller-supplied buffer.
 * It records code 0 on completion and -9 on any error in a shared ResultMessage, which
 * fetchDocumentFromUrl reads after waiting.
 */
package com.qd.smreader.download;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.common.ResultMessage;

final class ByteBufferCallback extends DownloadCallback {

    final UrlDataFetcher owner;
    private final ResultMessage result;
    private final DataBuffer buffer;

    ByteBufferCallback(UrlDataFetcher context, DataBuffer buffer, ResultMessage result) {
        this.owner = context;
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
    public final void onError(int statusCode, ErrorStage stage, Exception error) {
        result.setCode(-9);
    }
}
