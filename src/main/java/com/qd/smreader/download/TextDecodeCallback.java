/*
 * Turns the bytes of a completed download into a String and forwards it, with the path, to an
 * optional inner callback; errors are forwarded unchanged.
 */
package com.qd.smreader.download;

import android.text.TextUtils;

import com.nd.net.http.DataBuffer;
import com.qd.smreaderlib.util.Logger;

final class TextDecodeCallback extends DownloadCallback {

    final UrlDataFetcher owner;
    private final String charsetName;
    private final DownloadCallback delegate;

    TextDecodeCallback(UrlDataFetcher context, String charsetName, DownloadCallback delegate) {
        this.owner = context;
        this.charsetName = charsetName;
        this.delegate = delegate;
    }

    @Override
    public final void onComplete(Object data, String path) {
        DataBuffer buffer = (DataBuffer) data;

        String text = null;
        byte[] bytes = buffer.getBytes();
        if (bytes != null) {
            try {
                // An empty or null charset name falls back to UTF-8. An unsupported name throws,
                // the exception is logged, and text stays null.
                text = new String(bytes, TextUtils.isEmpty(charsetName) ? "UTF-8" : charsetName);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        // The delegate may be null, in which case both results and errors are dropped.
        if (delegate != null) {
            delegate.onComplete(text, path);
        }
	}

    @Override
    public final void onError(int statusCode, ErrorStage stage, Exception error) {
        if (delegate != null) {
            delegate.onError(statusCode, stage, error);
        }
    }
}
