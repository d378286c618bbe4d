/*
 * Turns a downloaded DataBuffer into a DOM Document for fetchXmlAsync and passes it to the wrapped
 * callback. Errors are forwarded unchanged.
 */
package com.qd.smreader.download;

import com.nd.net.http.DataBuffer;
import com.qd.smreaderlib.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;

final class XmlDownloadHandler extends DownloadCallback {
    XmlDownloadHandler(FileDownloader fileDownloader, DownloadCallback downloadCallback) {
        this.fileDownloader = fileDownloader;
        handler = downloadCallback;
    }

    @Override
    public final void onComplete(Object o, String s) {
        byte bytes[] = ((DataBuffer) o).getBytes();
        Document document = null;
        // When getBytes returns null, the wrapped callback gets no onComplete at all.
        if (bytes != null){
            BufferedInputStream istream = new BufferedInputStream(new ByteArrayInputStream(bytes));
            // Any Throwable thrown while parsing is logged, and the callback then receives a null
            // document.
            try {
                document = FileDownloader.parseXml(istream);
            } catch (Throwable e) {
                Logger.error(e);
            }
            handler.onComplete(document, s);
        }
    }

    @Override
    public final void onConnected(int i) {
        super.onConnected(i);
    }

    @Override
    public final void onError(int i, ErrorStage errorStage, Exception exception) {
        // handler is called without a null check, so it must not be null.
        handler.onError(i, errorStage, exception);
    }

    private final FileDownloader fileDownloader;
    private final DownloadCallback handler;
}
