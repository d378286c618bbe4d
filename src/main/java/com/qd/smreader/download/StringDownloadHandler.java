/*
 * Final stage of fetchText. It receives the string decoded by TextDownloadHandler, appends it to
 * the caller's StringBuilder and sets code 0. On error it records the failure in the ResultMessage
 * instead.
 */
package com.qd.smreader.download;

import com.qd.smreader.common.ResultMessage;

final class StringDownloadHandler extends DownloadCallback {
    StringDownloadHandler(FileDownloader fileDownloader, StringBuilder stringbuilder, ResultMessage result1, String s) {
        this.fileDownloader = fileDownloader;
        listener = null;
        sb = stringbuilder;
        result = result1;
        url = s;
    }

    @Override
    public final void onComplete(Object o, String s) {
        String s1 = (String) o;
        // A null string, from an empty body or a decoding failure in TextDownloadHandler, appends
        // nothing but still sets code 0. fetchText then returns "" as a success.
        if (s1 != null) {
            sb.append(s1);
        }
        result.setCode(0);
    }

    @Override
    public final void onConnected(int i) {
        super.onConnected(i);
        if (listener != null){
            listener.onProgress(i);
        }
    }

    @Override
    public final void onError(int i, ErrorStage ErrorStage, Exception exception) {
        // The fields are recorded only while the download result equals the Unknown code. The code
        // -9 is set only in that case.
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
    private final StringBuilder sb;
    private final ResultMessage result;
    private final String url;
}
