/*
 * Carries the callbacks of a file download back to the ResultMessage that downloadFileWithListener
 * reads. A completion stores the Integer result as the code, together with the URL given to
 * onComplete. A connect value is passed to an optional listener, and an error fills the failure
 * fields.
 */
package com.qd.smreader.download;

import com.qd.smreader.common.ResultMessage;

final class FileDownloadHandler extends DownloadCallback {
    FileDownloadHandler(FileDownloader fileDownloader, ProgressCallback progListener, ResultMessage result1, String s) {
        this.fileDownloader = fileDownloader;
        listener = progListener;
        result = result1;
        url = s;
    }

    @Override
    public final void onComplete(Object o, String s) {
        // sendUploadWithRetry passes Integer 0 to its process listener, so a normal file
        // completion sets code 0 here.
        Integer integer = (Integer) o;
        result.setCode(integer.intValue());
        // The URL passed to onComplete is stored, not the constructor's url, which is used only on
        // error.
        result.setDefaultUrl(s);
    }

    @Override
    public final void onConnected(int i) {
        super.onConnected(i);
        // A null listener only skips forwarding; the base handling still ran.
        if (listener != null){
            listener.onProgress(i);
        }
    }

    @Override
    public final void onError(int i, ErrorStage ErrorStage, Exception exception) {
        // Failure fields are set only while the download result still equals the Unknown code.
        // Code -9 then replaces the starting -90.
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
    private final ResultMessage result;
    private final String url;
}
