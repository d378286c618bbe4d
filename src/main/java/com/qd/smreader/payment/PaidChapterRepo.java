package com.qd.smreader.payment;

import android.text.TextUtils;

import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.PayItem;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What the user has bought, as the pay server tells it, kept per book in the session's
 * purchase cache (SessionCache), and the pay server's answers turned into ResultMessages.
 * <p>
 * The server answers in XML: {@code resultState/code} ("0" paid, "4" not logged in, "10" the
 * balance is too low, "12" a notice, other codes fail), {@code resultState/description},
 * {@code resultState/errorList/error}, the download address {@code data/item/downloadUrl}, the
 * third-party order {@code cmreaddata} and the bought ids {@code data/item/id}.
 */
public final class PaidChapterRepo {

    private PaidChapterRepo() {
    }

    /** The ids (chapter keys, chapter marks, or the book id for the whole book) bought of a book. */
    public static Set<String> getPaidChapters(String bookId, String primevalUrl, boolean refresh) {
        Set<String> cached = SessionCache.getCache(bookId);
        if (cached != null && !refresh) {
            return cached;
        }
        return load(bookId, primevalUrl, refresh);
    }

    /** The ids bought of the book the chapters belong to (their name is the book's). */
    public static Set<String> getPurchasedIds(String name, int zoneType, boolean refresh) {
        return getPaidChapters(name, null, refresh);
    }

    /**
     * Asks the pay server what was bought of the book and keeps it for the session. Without a
     * session nothing is bought; the answer is not kept then. The server knows the book by its id,
     * so the address it was opened from is not sent.
     */
    public static Set<String> load(String bookId, String primevalUrl, boolean refresh) {
        Set<String> ids = Collections.synchronizedSet(new HashSet<String>());
        if (TextUtils.isEmpty(bookId) || SessionManager.getSession() == null) {
            return ids;
        }
        String url = UrlBuilder.addParam(BaseUrlProvider.getBaseUrl() + "pay/purchased", "bookid", bookId);
        Document doc = DownloadManager.getInstance(HttpMethod.get)
                .getDocument(UrlBuilder.addParam(url, "sessionid", SessionManager.getSessionId()));
        Element root = doc == null ? null : doc.getDocumentElement();
        if (root == null || !"0".equals(XmlUtil.getNodeText(root, "resultState/code"))) {
            return ids;
        }
        for (Element item : XmlUtil.getElements(root, "data/item/id")) {
            String id = XmlUtil.getText(item);
            if (!TextUtils.isEmpty(id)) {
                ids.add(id.trim());
            }
        }
        SessionCache.putCache(bookId, ids, false);
        return ids;
    }

    /**
     * Sends an order to the pay server (with the session when asked) and reads its answer. A
     * forced refresh drops the kept purchases of the session, so they are asked for again.
     */
    public static ResultMessage requestPayment(String url, boolean withSession, boolean forceRefresh) {
        if (TextUtils.isEmpty(url)) {
            return new ResultMessage(-9);
        }
        if (withSession) {
            url = UrlBuilder.addParam(url, "sessionid", SessionManager.getSessionId());
        }
        Document doc = DownloadManager.getInstance(HttpMethod.get).getDocument(url);
        if (forceRefresh) {
            SessionCache.clearIfMatches(com.qd.smreader.AppConstants.CACHE_RESET_KEYWORD);
        }
        Element root = doc == null ? null : doc.getDocumentElement();
        if (root == null) {
            return new ResultMessage(-9);
        }
        String code = XmlUtil.getNodeText(root, "resultState/code");
        code = code == null ? "" : code.trim();
        if (!"0".equals(code)) {
            if ("10".equals(code)) {
                return parseDialogMessage(root, code);
            }
            if ("12".equals(code)) {
                return parseNoticeMessage(root, code);
            }
            return parseError(root, code);
        }
        String order = XmlUtil.getNodeText(root, "cmreaddata");
        if (!TextUtils.isEmpty(order)) {
            return parseCmReadMessage(root);
        }
        // paid: the success dialog tells it, then the content is downloaded
        ResultMessage paid = new ResultMessage(5);
        paid.setTitle(XmlUtil.getNodeText(root, "resultState/description"));
        paid.setDefaultUrl(XmlUtil.getNodeText(root, "data/item/downloadUrl"));
        return paid;
    }

    /** A whole item (a book) was bought: the session knows it at once. */
    public static void recordPayment(PaymentEntity entity) {
        String id = entity == null ? null : entity.getItemId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Set<String> ids = SessionCache.getCache(id);
        if (ids == null) {
            ids = Collections.synchronizedSet(new HashSet<String>());
        }
        ids.add(id);
        SessionCache.putCache(id, ids, true);
    }

    /** A failed payment: a server text that asks for it clears the kept purchases. */
    public static void reportFailure(ResultMessage message) {
        if (message == null) {
            return;
        }
        String text = !TextUtils.isEmpty(message.getMessage()) ? message.getMessage() : message.getTitle();
        if (!TextUtils.isEmpty(text)) {
            SessionCache.clearIfMatches(text);
        }
    }

    /**
     * Code 10: the balance is too low; the dialog offers to recharge, in the ways the server lists
     * ({@code resultState/payItems/item}), with its note.
     */
    public static ResultMessage parseDialogMessage(Element root, String code) {
        ResultMessage message = parseError(root, code);
        message.setButton(message.getTitle());
        message.setNote(XmlUtil.getNodeText(root, "resultState/note"));
        ArrayList<PayItem> items = new ArrayList<PayItem>();
        for (Element item : XmlUtil.getElements(root, "resultState/payItems/item")) {
            items.add(new PayItem(XmlUtil.getText(item, "name"), XmlUtil.getText(item, "subText"),
                    XmlUtil.getText(item, "cornerText"), XmlUtil.getText(item, "imageUrl"),
                    IntParser.parseInt(XmlUtil.getText(item, "payType"), 0), XmlUtil.getText(item, "payUrl"),
                    "1".equals(XmlUtil.getText(item, "last"))));
        }
        message.setPayItems(items);
        return message;
    }

    /** Code 12: a notice the user only reads. */
    public static ResultMessage parseNoticeMessage(Element root, String code) {
        ResultMessage message = parseError(root, code);
        message.setCode(6);
        return message;
    }

    /** A third-party order: its buy info (JSON) is the next step's address. */
    public static ResultMessage parseCmReadMessage(Element root) {
        String order = XmlUtil.getNodeText(root, "cmreaddata");
        if (TextUtils.isEmpty(order)) {
            return null;
        }
        ResultMessage message = new ResultMessage(10);
        message.setDefaultUrl(order.trim());
        message.setTitle(XmlUtil.getNodeText(root, "resultState/description"));
        return message;
    }

    /** A failure (code -12): the server's code, its description and its error texts. */
    private static ResultMessage parseError(Element root, String code) {
        String description = XmlUtil.getNodeText(root, "resultState/description");
        List<Element> errors = XmlUtil.getElements(root, "resultState/errorList/error");
        String[] tags = new String[errors.size()];
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
            tags[i] = XmlUtil.getText(errors.get(i));
            text.append(tags[i]);
        }
        ResultMessage message = new ResultMessage(text.toString(), description, tags);
        message.setErrorCode(code);
        return message;
    }
}
