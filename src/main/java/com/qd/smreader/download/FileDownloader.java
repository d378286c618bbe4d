/*
 * Starts downloads through ProgressNotifier, either to a file or into memory, and offers blocking
 * wrappers around the asynchronous calls. Each asynchronous call checks the URL and builds a
 * HandlerChain on DownloadFactory's looper. The chain wraps the caller's callback in connect,
 * HTTP, append, process and session listeners, and file downloads also get a status listener.
 * Retry count and timeouts are then copied into ProgressNotifier through its static setters before
 * the download starts. Blocking methods create a ResultMessage with code -90, pass a handler that
 * fills it in, and call waitForResult before reading it. The text, byte, stream and XML results
 * are all built on fetchAsync.
 */
package com.qd.smreader.download;

import android.content.Context;
import android.text.TextUtils;

import com.nd.net.download.ProgressNotifier;
import com.nd.net.http.DataBuffer;
import com.nd.net.http.HandlerChain;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Document;

public final class FileDownloader extends DownloadRequest {

    protected FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * 发送下载请求,不解析内容(Sync)
     * <p>该方法可能会阻塞当前线程，因此调用者需要自行在线程中调用此方法，并处理好同步关系;
     *
     * @param url        需要下载的网址
     * @param targetPath 下载到本地的文件路径
     * @return 返回下载结果
     */
    @Override
    public ResultMessage sendRequest(String url, String targetPath) {
        return this.sendRequestRetry(url, targetPath, false, -1);
    }

    /**
     * 发送下载请求,不解析内容(Sync)
     * <p>该方法同步调用，可能会阻塞当前线程;
     *
     * @param url         需要下载的网址
     * @param targetPath  下载到本地的文件路径
     * @param isOverWrite 是否覆盖本地文件
     * @return 返回下载结果
     */
    @Override
    public ResultMessage sendRequestRetry(String url, String targetPath,
                                          boolean isOverWrite, int retry) {
        // The number of attempts comes from getAttempts(), which sendUploadWithRetry sets on
        // ProgressNotifier.
        return downloadFileWithListener(url, targetPath, isOverWrite, null);
    }

    /**
     * 发送下载请求,不解析内容(Sync)
     * <p>该方法可能会阻塞当前线程，因此调用者需要自行在线程中调用此方法，并处理好同步关系;
     *
     * @param url          需要下载的网址
     * @param targetPath   下载到本地的文件路径
     * @param isOverWrite  是否覆盖本地文件
     * @param progListener 下载进度回调
     * @return 返回下载结果
     */
    public ResultMessage downloadFileWithListener(String url,
                                                  String targetPath, boolean isOverWrite,
                                                  ProgressCallback progListener) {

        // -90 is the starting code. FileDownloadHandler replaces it with the Integer from
        // completion, or with -9 on error.
        final ResultMessage result = new ResultMessage(-90);
        // Attempts are cleared both before the send and after the result, so the value that
        // sendUploadWithRetry reads through getAttempts is reset around each blocking download.
        clearAttempts();
        sendUploadWithRetry(url, targetPath, isOverWrite,
                new FileDownloadHandler(this, progListener, result, url), -1);
        // The send only starts the download, so result is read only after waitForResult.
        waitForResult(result);
        clearAttempts();
        return result;
    }

    /**
     * 发送下载请求,不解析内容(ASync)
     * <p>该调用为异步下载文件，通过回调返回结果;
     *
     * @param url           需下载的网址
     * @param targetPath    下载到本地的文件路径
     * @param callback      下载回调
     */
    @Override
    public void sendUpload(String url, String targetPath, DownloadCallback<Integer> callback) {
        // Asynchronous download that never overwrites an existing file.
        this.sendUploadWithRetry(url, targetPath, false,callback, -1);
    }

    /**
     * 发送下载请求,不解析内容(ASync)
     * <p>该调用为异步下载文件，通过回调返回结果;
     *
     * @param url           需下载的网址
     * @param targetPath    下载到本地的文件路径
     * @param callback      下载回调
     * @param isOverWrite   是否需要覆盖文件
     */
    @Override
    public void sendUploadWithRetry(final String url, String targetPath,
            boolean isOverWrite,DownloadCallback<Integer> callback, int retry) {
        final StringBuilder sb = new StringBuilder();
        // A null or empty URL throws NullPointerException before any file or network work.
        if (TextUtils.isEmpty(url)) {// Sanity Check
            throw new NullPointerException("URL is null");
        }
        // The download is written to savePath, which StoragePaths derives from targetPath and may
        // differ from it. The debug log below shows targetPath.
        String savePath = StoragePaths.getPath(StoragePaths.resolvePath(targetPath),
                20971520L);
        File tarFile = new File(savePath);
        // Parent folders are created only when the file is absent. An existing file is left to
        // ProgressNotifier, which is given isOverWrite.
        if (!tarFile.exists()) {
            tarFile.getParentFile().mkdirs();
        }
        Logger.debug("url: " + url);
        Logger.debug("FilePath: " + targetPath);
        Logger.debug("isOverWrite " + isOverWrite);
        UrlChecker.check(url);
        // Listeners are added in the order connect, HTTP task, append, process, session and
        // status. The append and process listeners share sb.
        HandlerChain dispatcher = new HandlerChain(DownloadFactory.getLooper());
        dispatcher.add(newConnectListener(callback));
        dispatcher.add(newHttpTask(context, url, callback));
        dispatcher.add(newAppendListener(sb));
        // File downloads pass Integer 0 as the result object, while fetchAsync passes a
        // DataBuffer.
        dispatcher.add(createProcessListener(sb, callback, Integer.valueOf(0)));
        dispatcher.add(newSessionListener(callback));
        dispatcher.add(createStatusListener(callback));
        // The result of getInstance is discarded; the setters are called on the class.
        ProgressNotifier.getInstance();
        ProgressNotifier.setRetryCount((long) getAttempts());
        ProgressNotifier.getInstance();
        ProgressNotifier.setConnectTimeout(getConnectTimeout());
        ProgressNotifier.getInstance();
        ProgressNotifier.setReadTimeout(getReadTimeout());
        ProgressNotifier.getInstance();
        // savePath is passed here, not targetPath.
        ProgressNotifier.download(url, savePath, isOverWrite, getParams(),
                dispatcher, context);
    }

    /**
     * 获取请求的文件字节数据;
     */
    @Override
    public byte[] fetchBytes(String url) {
        return downloadBytesWithListener(url, null);
    }

    /**
     * 获取请求的文件字节数据（带进度回调）
     */
    public byte[] downloadBytesWithListener(final String url,
                                            final ProgressCallback progListener) {
        // The handler copies into this buffer. The separate DataBuffer that fetchAsync creates is
        // what ProgressNotifier fills.
        final DataBuffer message = new DataBuffer();
        final ResultMessage result = new ResultMessage(-90);
        fetchAsync(url, new BytesDownloadHandler(this, progListener, message,
                result, url), -1);
        waitForResult(result);
        // On error nothing is copied into message, so this returns the data of a fresh
        // DataBuffer.
        return message.getBytes();
    }

    /**
     * 获取请求的文件字节数据(Async)
     *
     * @param callback 回调
     */
    @Override
    public void fetchAsync(String url, DownloadCallback<DataBuffer> callback, int retry) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("URL is null");
        }
        Logger.debug("url: " + url);
        UrlChecker.check(url);
        final DataBuffer message = new DataBuffer();
        final StringBuilder sb = new StringBuilder();
        // This chain has no status listener, unlike the one in sendUploadWithRetry.
        HandlerChain dispatcher = new HandlerChain(DownloadFactory.getLooper());
        dispatcher.add(newConnectListener(callback));
        dispatcher.add(newHttpTask(context, url, callback));
        dispatcher.add(newAppendListener(sb));
        dispatcher.add(createProcessListener(sb, callback, message));
        dispatcher.add(newSessionListener(callback));

        ProgressNotifier.getInstance();
        ProgressNotifier.setRetryCount((long) getAttempts());
        ProgressNotifier.getInstance();
        ProgressNotifier.setConnectTimeout(getConnectTimeout());
        ProgressNotifier.getInstance();
        ProgressNotifier.setReadTimeout(getReadTimeout());
        ProgressNotifier.getInstance();
        // This overload receives a DataBuffer instead of a path, so the body stays in memory and
        // no file or folder is created.
        ProgressNotifier.download(url, message, getParams(), dispatcher, context);
    }

    /**
     * 获取请求的文件的文本内容(Sync)
     * <p>该方法可能会阻塞当前线程，因此调用者需要自行在线程中调用此方法，并处理好同步关系;
     */
    @Override
    public String fetchText(String url, int retry) {
        // The chain runs fetchAsync, then TextDownloadHandler decodes the bytes as UTF-8, then
        // StringDownloadHandler appends the text to sb and sets code 0. On error sb stays empty
        // and "" is returned.
        final StringBuilder sb = new StringBuilder();
        final ResultMessage result = new ResultMessage(-90);
        StringDownloadHandler handler = new StringDownloadHandler(this, sb, result, url);
        fetchAsync(url, new TextDownloadHandler(this, "UTF-8", handler), -1);
        waitForResult(result);
        return sb.toString();
    }

    /**
     * 获取请求的文件字节流(Sync)
     * <p>该方法可能会阻塞当前线程，因此调用者需要自行在线程中调用此方法，并处理好同步关系;
     */
    @Override
    public InputStream openStream(String url) {
        return fetchStream(url);
    }

    private InputStream fetchStream(String url) {
        final byte[] bytes = downloadBytesWithListener(url, null);
        // A null byte array gives a null stream rather than an empty one.
        return bytes != null ? new BufferedInputStream(new ByteArrayInputStream(bytes)) : null;
    }

    @Override
    public Document fetchDocument(String url) {
        // The whole body is downloaded into memory and this call blocks, as fetchBytes does,
        // before parsing starts.
        final InputStream inputStream = fetchStream(url);
        return parseXml(inputStream);
    }

    @Override
    public void fetchXmlAsync(String url, DownloadCallback<Document> callback) {
        // The bytes are parsed on completion, and the callback receives the Document or null.
        final XmlDownloadHandler handle = new XmlDownloadHandler(this, callback);
        fetchAsync(url, handle, -1);
    }

    private Context context;

}
