/*
 * Decodes a downloaded DataBuffer into a String using the given charset and passes it, with the
 * URL, to a wrapped callback. Errors are forwarded unchanged.
 */
package com.qd.smreader.download;

import android.text.TextUtils;

import com.nd.net.http.DataBuffer;
import com.qd.smreaderlib.util.Logger;

final class TextDownloadHandler extends DownloadCallback {
    TextDownloadHandler(FileDownloader fileDownloader, String s, DownloadCallback downloadCallback) {
        this.fileDownloader = fileDownloader;
        charset = s;
        handler = downloadCallback;
    }

    @Override
    public final void onComplete(Object o, String s) {
        String s1 = null;
        // The object must be a DataBuffer, which is what fetchAsync's process listener supplies.
        byte bytes[] = ((DataBuffer) o).getBytes();
        if (bytes != null)
            try {
                // A null or empty charset falls back to UTF-8.
                if (TextUtils.isEmpty(charset))
                    s1 = new String(bytes, "UTF-8");
                else{
                    s1 = new String(bytes, charset);
                }
            } catch (Exception exception) {
                Logger.error(exception);
            }
        // With a null handler, both the result and any error are dropped.
        if (handler != null){
            handler.onComplete(s1, s);
        }
    }

    @Override
    public final void onError(int i, ErrorStage errorStage, Exception exception) {
        if (handler != null){
            handler.onError(i, errorStage, exception);
        }
    }

    private final FileDownloader fileDownloader;
    private final String charset;
    private final DownloadCallback handler;
}
