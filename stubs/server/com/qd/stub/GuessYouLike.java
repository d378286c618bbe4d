// Store stub part (loopback only): the "guess you like" list of the reader's end-of-book page, from the catalogue.
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Service/GuessYouLike.aspx?pi=&ps=&keywords=a,b&bookid=: the books of the catalogue that match the
 * keywords (the names of the books read last) first, then the others, without the book just
 * finished; page pi (from 1) of ps books, as XML (code 0, item list, isfull, tips and the share command, which name
 * the book finished).
 */
final class GuessYouLike implements HttpHandler {
    private final Catalog catalog;
    private final String base;

    private GuessYouLike(Catalog catalog, String base) {
        this.catalog = catalog;
        this.base = base;
    }

    static void register() throws IOException {
        File data = StoreServer.findDir(System.getProperty("stub.data"), "stubs/server/data");
        StoreServer.addContext("/Service/GuessYouLike.aspx",
                new GuessYouLike(new Catalog(data), StoreServer.baseUrl(StoreServer.loadSettings())));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String keywords = param(query, "keywords");
        String bookId = param(query, "bookid");
        int page = Math.max(1, number(param(query, "pi"), 1));
        int size = Math.max(1, number(param(query, "ps"), 10));
        Set<Catalog.Book> ordered = new LinkedHashSet<Catalog.Book>();
        for (String keyword : keywords.split(",")) {
            ordered.addAll(catalog.search(keyword));
        }
        ordered.addAll(catalog.books);
        List<Catalog.Book> books = new ArrayList<Catalog.Book>();
        for (Catalog.Book book : ordered) {
            if (!book.id.equals(bookId)) {
                books.add(book);
            }
        }
        int from = Math.min(books.size(), (page - 1) * size);
        int to = Math.min(books.size(), from + size);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><code>0</code>");
        for (Catalog.Book book : books.subList(from, to)) {
            xml.append("<item><bookid>").append(book.id).append("</bookid><bookname>").append(escape(book.title))
                    .append("</bookname><restypecaption>").append(escape(book.category))
                    .append("</restypecaption><imgurl>").append(base).append("cover/").append(book.id)
                    .append(".png</imgurl><ReadOnlineHref>").append(escape("ndaction:readonline(" + book.id + ","
                    + base + "Service/Api.ashx?act=8002&bookid=" + book.id + "&name=" + URLEncoder.encode(book.title, "UTF-8") + ")"))
                    .append("</ReadOnlineHref><author>")
                    .append(escape(book.author)).append("</author><introduction>").append(escape(book.intro))
                    .append("</introduction></item>");
        }
        // the book finished: the one of the id, else the last one read; the share command names it and the next
        Catalog.Book book = catalog.find(bookId);
        String finished = book != null ? book.title : keywords.split(",")[0];
        String next = books.isEmpty() ? "" : books.get(0).title;
        String nextPage = base + "Service/Api.ashx?act=8001&bookid=" + (books.isEmpty() ? bookId : books.get(0).id);
        xml.append("<isfull>").append(to >= books.size() ? 1 : 0).append("</isfull><tips>")
                .append(books.size()).append(" books you may like after ").append(escape(finished)).append("</tips><share>")
                .append(escape("ndaction:share(" + Pages.shareParam("I finished " + finished) + ","
                        + Pages.shareParam(next + " is next") + "," + nextPage + ")"))
                .append("</share></root>");
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
