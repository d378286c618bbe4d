// The store stub server: a small stand-in for the app's back end on this machine (loopback only). It answers the requests the app makes from its catalogue and books under stubs/server/data.
package com.qd.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Serves the Nd requests (Service/Api.ashx?act=...), the XML update check and push check, the
 * chapter packages and book files, the cover placeholders and a few plain pages, on the host and
 * port of src/main/assets/server.properties.
 */
public final class StoreServer {

    private static HttpServer server;

    private final Catalog catalog;
    private final Pages pages;

    private StoreServer(Catalog catalog, String base, String chatAddress, Properties update) {
        this.catalog = catalog;
        this.pages = new Pages(catalog, base, chatAddress, update);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Properties settings = loadSettings();
            File data = findDir(System.getProperty("stub.data"), "stubs/server/data");
            Properties update = new Properties();
            InputStream in = new FileInputStream(new File(data, "update.properties"));
            try {
                update.load(in);
            } finally {
                in.close();
            }
            String host = settings.getProperty("host", "127.0.0.1").trim();
            String chatPort = settings.getProperty("chat.port", "").trim();
            StoreServer store = new StoreServer(new Catalog(data), baseUrl(settings),
                    chatPort.isEmpty() ? "" : host + ":" + chatPort, update);
            int port = Integer.parseInt(settings.getProperty("port").trim());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", store.new Router());
            Billing.register(http, store.catalog, baseUrl(settings));
            http.setExecutor(Stubs.counting());
            http.start();
            server = http;
        } catch (IOException e) {
            throw new IllegalStateException("store stub cannot start", e);
        }
    }

    /** Answers of other stand-ins to acts of Service/Api.ashx, by act number. */
    private static final Map<String, HttpHandler> ACTS = new java.util.concurrent.ConcurrentHashMap<String, HttpHandler>();

    /** Lets another stand-in (sign-in) answer the given acts of Service/Api.ashx on this server. */
    public static void addActs(HttpHandler handler, String... acts) {
        for (String act : acts) {
            ACTS.put(act, handler);
        }
    }

    /** Lets another stand-in (sign-in, billing) answer the paths under the given prefix on this server. */
    public static synchronized void addContext(String path, HttpHandler handler) {
        start();
        server.createContext(path, handler);
    }

    static String baseUrl(Properties settings) {
        return "http://" + settings.getProperty("host", "127.0.0.1").trim() + ":"
                + settings.getProperty("port").trim() + "/";
    }

    /** server.properties of the app (system property stub.config, else the asset of the project). */
    static Properties loadSettings() throws IOException {
        String path = System.getProperty("stub.config");
        File file = path != null ? new File(path) : new File(findDir(null, "src/main/assets"), "server.properties");
        Properties settings = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return settings;
    }

    /** A project folder, looked for from the working directory upwards. */
    static File findDir(String given, String relative) throws IOException {
        if (given != null) {
            return new File(given);
        }
        File dir = new File(".").getCanonicalFile();
        while (dir != null) {
            File candidate = new File(dir, relative);
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IOException("no " + relative + " above " + new File(".").getCanonicalPath());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException e) {
                // keep the raw text
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            params.put(name.toLowerCase(), value);
        }
        return params;
    }

    private final class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                java.net.URI uri = exchange.getRequestURI();
                // "//Service/..." (a base address ending with '/' and a path starting with one) is read as an authority
                String path = (uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                        + uri.getPath();
                path = path.replaceAll("/+", "/");
                Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
                HttpHandler other = ACTS.get(String.valueOf(params.get("act")));
                if (other != null && path.equalsIgnoreCase("/service/api.ashx")) {
                    other.handle(exchange);
                    return;
                }
                byte[] body = null;
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    body = readAll(exchange.getRequestBody());
                    params.putAll(query(new String(body, StandardCharsets.UTF_8)));
                }
                Pages.Reply reply = pages.answer(path, params, body);
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            } catch (RuntimeException e) {
                byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, text.length);
                exchange.getResponseBody().write(text);
                exchange.close();
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
