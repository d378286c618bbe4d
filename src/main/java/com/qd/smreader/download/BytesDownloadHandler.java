/*
 * Turns the callbacks of an in-memory fetch into the ResultMessage that downloadBytesWithListener
 * reads after waitForResult. A completion copies the bytes and sets code 0. A connect value is
 * passed to an optional progress listener. An error fills in the failure fields.
 */
package com.qd.smreader.download;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.common.ResultMessage;

/**
 * Moves the downloaded bytes into the caller's DataBuffer and marks success in result for
 * downloadBytesWithListener.
 */
final class BytesDownloadHandler extends DownloadCallback {
    BytesDownloadHandler(FileDownloader fileDownloader, ProgressCallback progListener, DataBuffer byteResponse, ResultMessage result1, String s) {
        this.fileDownloader = fileDownloader;
        listener = progListener;
        response = byteResponse;
        result = result1;
        url = s;
    }

    @Override
    public final void onComplete(Object o, String s) {
        // The object comes from the process listener that fetchAsync builds, so it is a
        // DataBuffer; any other type would throw ClassCastException here.
        DataBuffer received = (DataBuffer) o;
        response.setBytes(received.getBytes());
        // Code 0 is set only after the bytes are copied, so success is never reported while
        // response is still empty.
        result.setCode(0);
    }

    @Override
    public final void onConnected(int i) {
        // The base handling runs first. The same value then goes to the listener's onProgress, and
        // a null listener skips that step.
        super.onConnected(i);
        if (listener != null){
            listener.onProgress(i);
        }
    }

    @Override
    public final void onError(int i, ErrorStage ErrorStage, Exception exception) {
        // Failure fields are written only while the stored download result equals
        // ErrorStage.Unknown's code. Once another stage is stored, later errors leave the first
        // one in place.
        if (result.getDownloadResult() == ErrorStage.Unknown.code) {
            result.setDefaultUrl(url);
            result.setCode(-9);
            result.setPriority(i);
            result.setDownloadResult(ErrorStage);
            result.setException(exception);
        }
    }
    private final FileDownloader fileDownloader;
    private final ProgressCallback listener;
    private final DataBuffer response;
    private final ResultMessage result;
    private final String url;
}
