// Stand-in for the transfer engine of the vendor download library (com.nd.net), which no registry serves; it works on HttpURLConnection.
package com.nd.net.download;

import android.content.Context;

import com.nd.net.http.DataBuffer;
import com.nd.net.http.HandlerChain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each transfer on its own thread as a numbered session and reports its steps to the
 * transfer's HandlerChain: connect, HTTP status, progress, then data and complete, or an error, or
 * cancel. The settings are shared by all transfers and apply to the ones started after them.
 */
public final class ProgressNotifier {

    /** Result code of a connection that could not be made. */
    public static final int CONNECT_FAILED = -1;
    /** Error code of a transfer whose data could not be read or written. */
    public static final int TRANSFER_FAILED = -2;

    private static final ProgressNotifier INSTANCE = new ProgressNotifier();
    private static final AtomicInteger SESSIONS = new AtomicInteger(1);
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();

    private static volatile int attempts;
    private static volatile int connectTimeout = 30000;
    private static volatile int readTimeout = 30000;
    private static volatile long waitTime;
    private static volatile boolean logEnabled;

    private ProgressNotifier() {
    }

    public static ProgressNotifier getInstance() {
        return INSTANCE;
    }

    /** How many times a failed connection is tried again. */
    public static void setAttempts(int count) {
        attempts = Math.max(0, count);
    }

    public static void setRetryCount(long count) {
        setAttempts((int) count);
    }

    public static void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public static void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    /** Pause before each retry. */
    public static void setWaitTime(long millis) {
        waitTime = Math.max(0L, millis);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Downloads url into buffer; a body makes it a POST. Returns the session id. */
    public static int download(String url, byte[] body, DataBuffer buffer, HashMap<String, Object> params,
            HandlerChain chain, Context context) {
        return start(new Session(url, body, params, chain, buffer, null, true));
    }

    /** Downloads url into buffer; a non-empty text body makes it a POST. */
    public static int download(String url, String body, DataBuffer buffer, HashMap<String, Object> params,
            HandlerChain chain, Context context) {
        return download(url, body == null || body.length() == 0 ? null : body.getBytes(), buffer, params, chain,
                context);
    }

    /** Downloads url into buffer with a GET. */
    public static int download(String url, DataBuffer buffer, HashMap<String, Object> params, HandlerChain chain,
            Context context) {
        return download(url, (byte[]) null, buffer, params, chain, context);
    }

    /** Downloads url into the file savePath; an existing file is kept unless overWrite is set. */
    public static int download(String url, String savePath, boolean overWrite, HashMap<String, Object> params,
            HandlerChain chain, Context context) {
        return start(new Session(url, null, params, chain, null, savePath, overWrite));
    }

    /** Posts body, or else the file at path, to url. */
    public static int upload(String url, byte[] body, String path, HashMap<String, Object> params,
            HandlerChain chain, Context context) {
        byte[] data = body;
        if (data == null && path != null && new File(path).isFile()) {
            data = readFile(new File(path));
        }
        return start(new Session(url, data == null ? new byte[0] : data, params, chain, new DataBuffer(), null, true));
    }

    /** Stops a session; its chain is told onCancel. */
    public static void cancel(int sessionId, Object reason) {
        Session session = sessions.get(sessionId);
        if (session != null) {
            session.cancelled = true;
            HttpURLConnection connection = session.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Forgets the sessions that have ended. */
    public static void clear() {
        for (Map.Entry<Integer, Session> entry : sessions.entrySet()) {
            if (entry.getValue().ended) {
                sessions.remove(entry.getKey());
            }
        }
    }

    /** Forgets a session; its response headers are no longer available. */
    public static void closeSession(int sessionId) {
        sessions.remove(sessionId);
    }

    /** The response headers of a session, or null. */
    public static Map<String, List<String>> getResponseHeaders(int sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? null : session.headers;
    }

    private static int start(final Session session) {
        final int id = SESSIONS.getAndIncrement();
        session.id = id;
        session.retries = attempts;
        sessions.put(id, session);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                session.run();
            }
        }, "nd-net-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, null, -1);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void copy(InputStream in, OutputStream out, Session session, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastProgress = -1;
        int count;
        while ((count = in.read(buffer)) != -1) {
            if (session != null && session.cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, count);
            done += count;
            if (session != null && total > 0) {
                int progress = (int) (done * 1000 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    session.chain.postStatus(session.id, progress);
                }
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static final class Session {
        final String url;
        final byte[] body;
        final HashMap<String, Object> params;
        final HandlerChain chain;
        final DataBuffer buffer;
        final String savePath;
        final boolean overWrite;
        int id;
        int retries;
        volatile boolean cancelled;
        volatile boolean ended;
        volatile HttpURLConnection connection;
        volatile Map<String, List<String>> headers;

        Session(String url, byte[] body, HashMap<String, Object> params, HandlerChain chain, DataBuffer buffer,
                String savePath, boolean overWrite) {
            this.url = url;
            this.body = body;
            this.params = params;
            this.chain = chain;
            this.buffer = buffer;
            this.savePath = savePath;
            this.overWrite = overWrite;
        }

        void run() {
            try {
                if (savePath != null && !overWrite && new File(savePath).isFile()) {
                    chain.postConnect(id, 0);
                    chain.postData(id, savePath);
                    chain.postComplete(id, 0);
                    return;
                }
                HttpURLConnection conn = connect();
                if (conn == null) {
                    return;
                }
                int status = conn.getResponseCode();
                headers = conn.getHeaderFields();
                chain.postHttpStatus(id, status);
                if (status >= 400) {
                    conn.disconnect();
                    return;
                }
                transfer(conn);
            } catch (IOException e) {
                if (cancelled) {
                    chain.postCancel(id);
                } else {
                    chain.postError(id, TRANSFER_FAILED, e);
                }
            } finally {
                ended = true;
                connection = null;
            }
        }

        private HttpURLConnection connect() throws IOException {
            IOException failure = null;
            for (int attempt = 0; attempt <= retries; attempt++) {
                if (cancelled) {
                    chain.postCancel(id);
                    return null;
                }
                if (attempt > 0 && waitTime > 0) {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(encoded(url)).openConnection();
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(readTimeout);
                    conn.setInstanceFollowRedirects(true);
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    }
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setFixedLengthStreamingMode(body.length);
                    }
                    connection = conn;
                    conn.connect();
                    if (body != null) {
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    chain.postConnect(id, 0);
                    return conn;
                } catch (IOException e) {
                    failure = e;
                }
            }
            if (logEnabled && failure != null) {
                failure.printStackTrace();
            }
            chain.postConnect(id, CONNECT_FAILED);
            return null;
        }

        /** The address as the platform's connection sends it: spaces and other characters a URL may not hold percent-encoded (UTF-8), the rest as it is. */
        private static String encoded(String url) {
            StringBuilder sent = new StringBuilder();
            for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
                sent.append(b <= ' ' || b == 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
            }
            return sent.toString();
        }

        private void transfer(HttpURLConnection conn) throws IOException {
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            try {
                if (savePath != null) {
                    File target = new File(savePath);
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    File temp = new File(savePath + ".part");
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        copy(in, out, this, total);
                    } finally {
                        close(out);
                    }
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot write " + savePath);
                    }
                    chain.postData(id, savePath);
                } else {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out, this, total);
                    buffer.setBytes(out.toByteArray());
                    chain.postData(id, url);
                }
                chain.postComplete(id, 0);
            } finally {
                close(in);
                conn.disconnect();
            }
        }
    }
}
