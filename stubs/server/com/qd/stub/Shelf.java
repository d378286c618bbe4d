// Shelf stand-in of the store stub (loopback only): the shelf's head panel (act 1021) and the chapter-update check of the shelf's online books (act 1031).
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Act 1021 gives the shelf's head panel: one BOOKSHELF_AD form promoting the books of the
 * catalogue. Act 1031 (the zone configuration's pandaandroidpushurl) answers the posted
 * "bookids", each "id_chapterIndex_chapterName_file", with the books of the catalogue that have
 * chapters after the one read: how many, the last one's title, and when the catalogue changed.
 */
public final class Shelf implements HttpHandler {

    private static final int BOOKSHELF_AD = 28;

    private final Catalog catalog;
    private final String base;

    private Shelf(Catalog catalog, String base) {
        this.catalog = catalog;
        this.base = base;
    }

    /** Adds the acts to the store server. */
    public static void register() throws IOException {
        File data = StoreServer.findDir(System.getProperty("stub.data"), "stubs/server/data");
        StoreServer.addActs(new Shelf(new Catalog(data), StoreServer.baseUrl(StoreServer.loadSettings())), "1021", "1031");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StoreServer.query(exchange.getRequestURI().getRawQuery());
        params.putAll(StoreServer.query(new String(StoreServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        byte[] reply = "1031".equals(params.get("act")) ? updates(params.get("bookids")) : panel();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private String detailAction(Catalog.Book book) {
        return "ndaction:readbyte(" + base + "Service/Api.ashx?act=8001&bookid=" + book.id + ")";
    }

    /** The head panel: a style page of one BOOKSHELF_AD form, a page a book. */
    private byte[] panel() {
        NdWriter w = begin();
        w.writeStrings("", "");
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(BOOKSHELF_AD);
        w.writeStrings("", "");
        w.writeInt(0);
        w.writeStrings("", "", "");
        w.writeInt64(catalog.books.size());
        w.writeInt(0); // rowCol
        w.writeInt(1); // AlignType.CENTER
        w.writeInt(catalog.books.size());
        for (Catalog.Book book : catalog.books) {
            w.recordBegin();
            w.writeStrings(book.id, base + "cover/" + book.id + ".png", book.title, book.intro, detailAction(book));
            w.writeInt(0); // showtype: a book
            w.writeInt(1); // isPackageShow: no package entry on the shelf
            w.writeStrings("", "");
            w.recordEnd();
        }
        w.writeInt(0); // no further records
        w.writeInt(0); // formNextUpdateTimeSpan
        w.writeStrings("", "bookshelf_ad", "", "", "");
        w.writeInt(0); // row
        w.writeInt(0); // col
        w.writeString("");
        w.writeInt(0); // groupStyle
        w.recordEnd();
        return end(w);
    }

    /** The books with chapters after the one read (NdChapterUpdateData). */
    private byte[] updates(String keys) {
        List<String[]> found = new ArrayList<String[]>();
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            String[] parts = key.split("_", 3);
            for (Catalog.Book book : catalog.books) {
                int read = parts.length > 1 ? number(parts[1]) : 0;
                if (book.id.equals(parts[0]) && book.chapters.size() > read + 1) {
                    found.add(new String[] { book.id, book.title, detailAction(book),
                            book.chapters.get(book.chapters.size() - 1).title, book.finished ? "1" : "0",
                            String.valueOf(book.chapters.size() - read - 1),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(changed(book))) });
                }
            }
        }
        NdWriter w = begin();
        w.writeInt(found.size());
        for (String[] book : found) {
            w.recordBegin();
            w.writeStrings(book[0], book[1], book[2], book[3]);
            w.writeInt(Integer.parseInt(book[4]));
            w.writeStrings(book[5], book[6]);
            w.recordEnd();
        }
        return end(w);
    }

    /** When the catalogue last changed. */
    private long changed(Catalog.Book book) {
        return new File(catalog.dataDir, "catalog.txt").lastModified();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The frame of a successful reply, as the store's pages have it; end() closes it. */
    private static NdWriter begin() {
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(3600);
        return w;
    }

    private static byte[] end(NdWriter w) {
        w.recordEnd();
        w.writeInt(0); // no form information
        w.writeInt(0); // no system boxes
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }
}
