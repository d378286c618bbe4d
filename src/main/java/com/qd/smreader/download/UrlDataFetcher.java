/*
 * Implements blocking and callback-based HTTP fetches and uploads by building a HandlerChain of
 * listeners on the looper from DownloadFactory.getLooper() and starting it through
 * ProgressNotifier. Each blocking method creates a ResultMessage starting at -90 plus a small
 * callback that fills it (and a buffer or builder), starts the asynchronous path, calls
 * waitForResult, and then reads what the callback wrote. The variants are layered: text decodes
 * bytes, streams wrap bytes, and documents parse streams. Retry count and timeouts are copied onto
 * the notifier object just before each request starts.
 */
package com.qd.smreader.download;

import android.content.Context;
import android.text.TextUtils;

import com.nd.net.http.DataBuffer;
import com.nd.net.http.HandlerChain;
import com.nd.net.download.ProgressNotifier;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;

public final class UrlDataFetcher extends DownloadRequest {

    private Context context = null;

    protected UrlDataFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final ResultMessage sendRequest(String url, String body) {
        // A readTimeout of -1 means no override, so the configured read timeout is used.
        return this.sendRequestRetry(url, body, false, -1);
    }

    @Override
    public final ResultMessage sendRequestRetry(String url, String body, boolean isGzip, int readTimeout) {
        // -90 is only the starting code; IntegerResultCallback overwrites it with the delivered
        // integer or with -9.
        ResultMessage result = new ResultMessage(-90);
        sendUploadWithRetry(url, body, isGzip, new IntegerResultCallback(this, result), readTimeout);
        waitForResult(result); // 等待结果
        return result;
    }

    @Override
    public final void sendUpload(String url, String body, DownloadCallback<Integer> callback) {
        sendUploadWithRetry(url, body, false, callback, -1);
    }

    @Override
    public final void sendUploadWithRetry(String url, String body, boolean isGzip, DownloadCallback<Integer> callback, int readTimeout) {
        StringBuilder builder = new StringBuilder();
        // This check runs before any chain is built, so an empty URL fails at once with an
        // exception instead of reaching the notifier.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("URL is null");
        }

        UrlChecker.check(url);
        // The body argument is treated as a storage location. The converted path is what upload
        // receives, alongside getBody() and getParams().
        String path = StoragePaths.toPath(body);
        final HandlerChain task = new HandlerChain(DownloadFactory.getLooper());

        // The chain is assembled in this order: connect, the HTTP task, text accumulation into
        // builder, processing, session and status handling, each given the same callback where it
        // takes one.
        task.add(this.newConnectListener(callback));
        task.add(this.newHttpTask(this.context, url, callback));
        task.add(newAppendListener(builder));

        task.add(this.createProcessListener(builder, callback, 0));
        task.add(newSessionListener(callback));
        task.add(createStatusListener(callback));
        ProgressNotifier.getInstance().setAttempts(this.getAttempts());
        ProgressNotifier.getInstance().setConnectTimeout(this.getConnectTimeout());
        // Example: a readTimeout of 30000 is used as given, while 0 or -1 fall back to
        // getReadTimeout().
        ProgressNotifier.getInstance().setReadTimeout(readTimeout > 0 ? readTimeout : this.getReadTimeout());
        ProgressNotifier.getInstance().upload(url, this.getBody(), path, this.getParams(), task, this.context);
    }

    @Override
    public final byte[] fetchBytes(String url) {
        return fetchBytesWithProgress(url, null);
    }

    public final byte[] fetchBytesWithProgress(String url, ProgressCallback listener) {
        DataBuffer buffer = new DataBuffer();
        ResultMessage result = new ResultMessage(-90);
        // ByteResultCallback copies the delivered bytes into buffer. If only an error arrives, it
        // writes -9 and leaves buffer untouched.
        fetchAsync(url, new ByteResultCallback(this, listener, buffer, result), -1);
        waitForResult(result); // 等待结果
        return buffer.getBytes();
    }

    @Override
    public final void fetchAsync(String url, DownloadCallback<DataBuffer> callback, int readTimeout) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("URL is null");
        }
        Logger.debug("url: " + url);

        UrlChecker.check(url);
        DataBuffer buffer = new DataBuffer();
        StringBuilder builder = new StringBuilder();
        final HandlerChain task = new HandlerChain(DownloadFactory.getLooper());
        task.add(newConnectListener(callback));
        task.add(newHttpTask(this.context, url, callback));
        task.add(newAppendListener(builder));
        task.add(createProcessListener(builder, callback, buffer));
        task.add(newListener(callback));
        task.add(createStatusListener(callback));
        ProgressNotifier.getInstance().setAttempts(this.getAttempts());
        ProgressNotifier.getInstance().setConnectTimeout(this.getConnectTimeout());
        ProgressNotifier.getInstance().setReadTimeout(readTimeout > 0 ? readTimeout : this.getReadTimeout());
        ProgressNotifier.getInstance().download(url, this.getBody(), buffer, this.getParams(), task, this.context);
    }

    @Override
    public final String fetchText(String url, int readTiemout) {
        StringBuilder builder = new StringBuilder();
        ResultMessage result = new ResultMessage(-90);
        StringAppendCallback callback = new StringAppendCallback(this, builder, result);
        // Decoding always uses UTF-8 here; the decoder hands its String to StringAppendCallback,
        // which appends it and sets the code.
        fetchAsync(url, new TextDecodeCallback(this, "UTF-8", callback), readTiemout);
        waitForResult(result); // 等待结果
        // After an error the builder stays empty, so an empty string comes back rather than null.
        return builder.toString();
    }

    @Override
    public final InputStream openStream(String url) {
        return fetchStream(url);
    }

    // 得到URL代表的输入流，如果出错则返回null
    private InputStream fetchStream(String url) {
        byte[] data = fetchBytesWithProgress(url, null);
        // Null bytes become a null stream, and fetchDocument passes that straight to parseXml.
        if (data != null) {
            return new BufferedInputStream(new ByteArrayInputStream(data));
        } else {
            return null;
        }
    }

    @Override
    public final Document fetchDocument(String url) {
        return parseXml(fetchStream(url));
    }

    public final Document fetchDocumentFromUrl(String url, String path) {
        DataBuffer buffer = new DataBuffer();
        ResultMessage result = new ResultMessage(-90);
        // This callback copies the finished bytes from the download buffer, buffer2, into buffer,
        // and buffer is what gets parsed after waiting.
        ByteBufferCallback callback = new ByteBufferCallback(this, buffer, result);

        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("URL is null");
        }
        Logger.debug("url: " + url);

        UrlChecker.check(url);
        DataBuffer buffer2 = new DataBuffer();
        StringBuilder builder = new StringBuilder();
        final HandlerChain task = new HandlerChain(DownloadFactory.getLooper());
        task.add(newConnectListener(callback));
        task.add(newHttpTask(this.context, url, callback));
        task.add(newAppendListener(builder));
        task.add(newProcessListener(builder, callback, buffer2));
        task.add(newResultListener(callback, false));
        task.add(newStatusListener(callback));
        task.add(new CancelListener(this, callback));

        ProgressNotifier.getInstance().setAttempts(this.getAttempts());
        ProgressNotifier.getInstance().setConnectTimeout(this.getConnectTimeout());
        ProgressNotifier.getInstance().setReadTimeout(this.getReadTimeout());
        // Here the path argument takes the body's place in download, and there is no per-call
        // read-timeout override.
        ProgressNotifier.getInstance().download(url, path, buffer2, this.getParams(), task, this.context);

        waitForResult(result); // 等待结果

        // Parsing happens on the calling thread after the wait; null bytes give a null document
        // without calling parseXml.
        byte[] data = buffer.getBytes();
        if (data != null) {
            return parseXml(new BufferedInputStream(new ByteArrayInputStream(data)));
        } else {
            return null;
        }
    }

    @Override
    public final void fetchXmlAsync(String url, DownloadCallback<Document> callback) {
        // Wrapping the callback in DomParseCallback makes the bytes parse into a Document before
        // the caller's callback runs; -1 keeps the default read timeout.
        DomParseCallback listener = new DomParseCallback(this, callback);
        fetchAsync(url, listener, -1);
    }
}
