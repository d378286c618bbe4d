/*
 * Adapts a raw byte download into an XML DOM by parsing the received DataBuffer with
 * UrlDataFetcher.parseXml. It hands the resulting Document to the wrapped callback together with
 * the path, or hands null if parsing threw. Errors pass straight through to the wrapped callback
 * unchanged.
 */
package com.qd.smreader.download;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import com.nd.net.http.DataBuffer;
import com.qd.smreaderlib.util.Logger;

import org.w3c.dom.Document;

final class DomParseCallback extends DownloadCallback {

    final UrlDataFetcher owner;
    private final DownloadCallback delegate;

    DomParseCallback(UrlDataFetcher context, DownloadCallback listener) {
        this.owner = context;
        this.delegate = listener;
    }

    @Override
    public final void onComplete(Object data, String path) {
        DataBuffer buffer = (DataBuffer) data;

        byte[] bytes = buffer.getBytes();
        // When the buffer holds no bytes, the wrapped callback receives neither a document nor an
        // error.
        if (bytes != null) {
            Document doument = null;
            BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(bytes));
            try {
                doument = UrlDataFetcher.parseXml(stream);
            } catch (Throwable e) {
                // Parse failures are only logged, so the delegate sees a null document instead of
                // an error.
                Logger.error(e);
            }

            delegate.onComplete(doument, path);
        }
	}

    @Override
    public final void onConnected(int total) {
        super.onConnected(total);
	}

    @Override
    public final void onError(int statusCode, ErrorStage stage, Exception error) {
        delegate.onError(statusCode, stage, error);
    }
}
