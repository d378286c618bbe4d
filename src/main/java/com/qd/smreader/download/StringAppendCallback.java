/*
 * Accumulates downloaded text into a caller-owned StringBuilder and marks the shared ResultMessage
 * with 0 when done or -9 on error. fetchText places it behind a TextDecodeCallback and returns the
 * builder's contents.
 */
package com.qd.smreader.download;

import com.qd.smreader.common.ResultMessage;

final class StringAppendCallback extends DownloadCallback {

    final UrlDataFetcher owner;
    private final ProgressCallback progressListener;
    private final StringBuilder buffer;
    private final ResultMessage result;

    StringAppendCallback(UrlDataFetcher context, StringBuilder buffer, ResultMessage result) {
        this.owner = context;
        this.progressListener = null;
        this.buffer = buffer;
        this.result = result;
	}

    @Override
    public final void onComplete(Object data, String path) {
        String text = (String) data;
        // A null text, which TextDecodeCallback delivers when decoding failed or no bytes arrived,
        // leaves the builder unchanged but still reports 0. The caller then gets an empty string.
        if (text != null) {
            buffer.append(text);
        }
        result.setCode(0);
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
