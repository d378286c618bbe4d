package com.qd.smreader.bookread.text;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for the recommendation page: it loads the recommended books (the XML list of
 * items with bookid, bookname, restypecaption, imgurl, ReadOnlineHref), runs the page's other jobs
 * (sign-in, covers) and reports on the UI thread. Cancelled, it drops what is pending.
 */
final class RecommendLoader {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    private RecommendLoader() {
    }

    static RecommendLoader create() {
        return new RecommendLoader();
    }

    void execute(Runnable job) {
        if (!cancelled) {
            worker.execute(job);
        }
    }

    /** Runs on the UI thread unless cancelled. */
    void post(Runnable job) {
        if (!cancelled) {
            uiHandler.post(job);
        }
    }

    void load(final String url, final RecommendCallback callback) {
        callback.onStart();
        execute(new Runnable() {
            @Override
            public void run() {
                final RecommendResult result = fetch(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /** Fetches a bitmap for a cover off the UI thread; null when it cannot be had. */
    Bitmap loadBitmap(String url) {
        try {
            java.io.InputStream in = DownloadManager.create(HttpMethod.get).getInputStream(url);
            if (in == null) {
                return null;
            }
            try {
                return android.graphics.BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static RecommendResult fetch(String url) {
        try {
            Document doc = DownloadManager.create(HttpMethod.get).getDocument(url);
            if (doc == null) {
                return null;
            }
            Element root = doc.getDocumentElement();
            String code = XmlUtil.getText(root, "code");
            ArrayList<RecommendData> books = new ArrayList<RecommendData>();
            for (Element item : XmlUtil.getElements(root, "item")) {
                books.add(new RecommendData(null, trim(XmlUtil.getText(item, "bookname")),
                        trim(XmlUtil.getText(item, "bookid")), trim(XmlUtil.getText(item, "restypecaption")),
                        trim(XmlUtil.getText(item, "imgurl")), trim(XmlUtil.getText(item, "ReadOnlineHref")), null));
            }
            return new RecommendResult(code == null ? null : code.trim(), books);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }

    void cancel() {
        cancelled = true;
        worker.shutdownNow();
        uiHandler.removeCallbacksAndMessages(null);
    }
}
