/*
 * Singleton that sends book purchase orders to a server. submitAsync checks its input and starts a
 * thread whose DelayedSubmitTask waits two seconds and calls submitOrder. submitOrder builds a
 * comma-separated key:value body from a BookInfo, posts it through postRequest and reads the XML
 * reply with isSuccess, posting once more if that reply is not a success.
 */
package com.qd.purchase;

import android.text.TextUtils;

import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.DownloadRequest;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.zone.novelzone.QdEncrypt;
import com.qd.smreaderlib.util.StringUtil;
import com.qd.smreaderlib.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PurchaseManager {
    private static Object lock = new Object();
    private static PurchaseManager instance = null;
    private List<BookInfo> pendingBuys = new ArrayList<BookInfo>();
    private boolean initialized = false;

    /**
     * Checks for null outside and again inside the lock, so the lock is only taken before the
     * instance exists and two racing first callers create it once.
     */
    public static PurchaseManager getInstance() {
        if (PurchaseManager.instance == null) {
            synchronized (lock) {
                if (PurchaseManager.instance == null) {
                    PurchaseManager.instance = new PurchaseManager();
                }
            }
        }
        return PurchaseManager.instance;
    }

    public final void submitAsync(final String url, final BookInfo bookInfo, final String chapterContent) {
        // An empty URL or a null book is dropped silently; nothing is queued or reported.
        if (TextUtils.isEmpty(url) || bookInfo == null) {
            return;
        }
        // Each call starts its own thread, and the task receives bookInfo.copy() rather than the
        // caller's object.
        new Thread(new DelayedSubmitTask(this, url, bookInfo.copy(), chapterContent)).start();
    }

    public static void submitOrder(final String requestUrl, final BookInfo bookInfo, final String chapterContent) {
        final String bookId = bookInfo.bookId;
        final String bookName = bookInfo.bookName;
        final String price = bookInfo.price;
        final String label = bookInfo.label;
        final String url = bookInfo.url;
        String body;
        build:
        {
            try {
                // With empty chapterContent and fields b, n, p, l, u, c, m, a, o, the text is
                // BuyBookID:b,BuyChapterID:n,CurrentBookID:p,CurrentChapterID:l,Price:u,consumePrice:c,isMember:m,bookAttribute:a,orderRelationShip:o
                // before trimSeparator.
                final StringBuilder sb = new StringBuilder();
                sb.append("BuyBookID:").append(bookId).append(",");
                sb.append("BuyChapterID:").append(bookName).append(",");
                sb.append("CurrentBookID:").append(price).append(",");
                sb.append("CurrentChapterID:").append(label).append(",");
                sb.append("Price:").append(url).append(",");
                // Chapter text is added only when non-empty, after passing through
                // QdEncrypt.encryptStringToBase64.
                if (!TextUtils.isEmpty(chapterContent)) {
                    sb.append("ChapterContent:").append(QdEncrypt.getInstance().encryptStringToBase64(chapterContent)).append(",");
                }
                sb.append("consumePrice:").append(bookInfo.pic).append(",");
                sb.append("isMember:").append(bookInfo.title).append(",");
                sb.append("bookAttribute:").append(bookInfo.note).append(",");
                sb.append("orderRelationShip:").append(bookInfo.extra);
                body = StringUtil.trimSeparator(sb.toString(), ",").toString();
                // Leaving the block here keeps body; any exception in the builder falls through to
                // body = null instead.
                break build;
            } catch (Exception obj) {
                obj.printStackTrace();
            }
            // A null body means nothing is posted at all.
            body = null;
        }
        // Posts a second time when the first response does not report success.
        if (!TextUtils.isEmpty(body) && !isSuccess(postRequest(requestUrl, body))) {
            // At most two posts are made, and the second reply is not checked.
            postRequest(requestUrl, body);
        }
    }

    /**
     * True only when the reply parses to a document whose root has child nodes and whose text at
     * resultState/code is exactly "0"; other codes, a null document or any exception give false.
     */
    private static boolean isSuccess(final String response) {
        final Document document = XmlUtil.parse(response);
        if (document != null) {
            try {
                final Element documentElement = document.getDocumentElement();
                if (documentElement != null && documentElement.hasChildNodes() && "0".equals(XmlUtil.getNodeText(documentElement, "resultState/code"))) {
                    return true;
                }
            } catch (Exception obj) {
                obj.printStackTrace();
                return false;
            }
            return false;
        }
        return false;
    }

    private static String postRequest(final String url, final String body) {
        final DownloadRequest request = DownloadManager.createRequest(HttpMethod.post);
        request.setBody(body.getBytes());
        request.setParams(ClientInfo.getParams());
        // A reply that XmlUtil.parse turns into null counts as a failure in isSuccess.
        return request.fetchText(url, -1);
    }
}
