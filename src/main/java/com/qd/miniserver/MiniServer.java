package com.qd.miniserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A small HTTP server on the device for sending books from a computer in the same Wi-Fi: "/" shows
 * an upload form, a POST of the form to "/upload" (multipart/form-data) puts the file into the
 * target folder.
 */
final class MiniServer implements Runnable {

    /** Told about each received file, on the server's thread. */
    interface Listener {
        void onFileReceived(File file);
    }

    private static final long MAX_UPLOAD = 512L * 1024 * 1024;

    private final File targetDir;
    private final Listener listener;
    private ServerSocket serverSocket;
    private volatile boolean running;

    MiniServer(File targetDir, Listener listener) {
        this.targetDir = targetDir;
        this.listener = listener;
    }

    /** Starts listening on the first free port from the given one; returns the port. */
    int start(int port) throws IOException {
        IOException last = null;
        for (int p = port; p < port + 20; p++) {
            try {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(p));
                serverSocket = socket;
                break;
            } catch (IOException e) {
                last = e;
            }
        }
        if (serverSocket == null) {
            throw last;
        }
        running = true;
        Thread thread = new Thread(this, "MiniServer");
        thread.setDaemon(true);
        thread.start();
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        while (running) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                break;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "MiniServer-request");
            worker.setDaemon(true);
            worker.start();
        }
        running = false;
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1] : "/";
            if ("POST".equals(method) && path.startsWith("/upload")) {
                String message;
                try {
                    File file = receive(in, headers);
                    message = "Received " + file.getName();
                    if (listener != null) {
                        listener.onFileReceived(file);
                    }
                } catch (IOException e) {
                    message = "Upload failed: " + e.getMessage();
                }
                respond(out, "200 OK", page(message));
            } else if ("GET".equals(method) && (path.equals("/") || path.startsWith("/?") || path.startsWith("/index"))) {
                respond(out, "200 OK", page(null));
            } else {
                respond(out, "404 Not Found", "<html><body>Not found</body></html>");
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    private String page(String message) {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\"><title>Wi-Fi transfer</title></head><body>");
        html.append("<h2>Send a book to the bookshelf</h2>");
        if (message != null) {
            html.append("<p>").append(escape(message)).append("</p>");
        }
        html.append("<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">");
        html.append("<input type=\"file\" name=\"file\"/> <input type=\"submit\" value=\"Send\"/></form>");
        File[] files = targetDir.listFiles();
        if (files != null && files.length > 0) {
            html.append("<h3>On the device</h3><ul>");
            for (File file : files) {
                if (file.isFile()) {
                    html.append("<li>").append(escape(file.getName())).append("</li>");
                }
            }
            html.append("</ul>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void respond(OutputStream out, String status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }

    /** Reads the file part of a multipart body into the target folder. */
    private File receive(InputStream in, Map<String, String> headers) throws IOException {
        String type = headers.get("content-type");
        int b = type != null ? type.indexOf("boundary=") : -1;
        if (b < 0) {
            throw new IOException("not a form upload");
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
        long length = headers.containsKey("content-length") ? Long.parseLong(headers.get("content-length")) : -1;
        if (length > MAX_UPLOAD) {
            throw new IOException("file too large");
        }
        String line;
        String fileName = null;
        while ((line = readLine(in)) != null) {
            if (line.startsWith("--" + boundary)) {
                fileName = null;
                continue;
            }
            String lower = line.toLowerCase(Locale.US);
            if (lower.startsWith("content-disposition") && lower.contains("filename=")) {
                int start = line.indexOf("filename=") + "filename=".length();
                String value = line.substring(start).trim();
                if (value.startsWith("\"")) {
                    value = value.substring(1, value.indexOf('"', 1));
                }
                fileName = new File(value.replace('\\', '/')).getName();
            } else if (line.length() == 0 && fileName != null) {
                if (fileName.length() == 0 || fileName.startsWith(".")) {
                    throw new IOException("no file chosen");
                }
                return writePart(in, ("\r\n--" + boundary).getBytes("ISO-8859-1"), fileName);
            }
        }
        throw new IOException("no file in the form");
    }

    private File writePart(InputStream in, byte[] delimiter, String fileName) throws IOException {
        targetDir.mkdirs();
        String name = fileName;
        int dot = name.lastIndexOf('.');
        File target = new File(targetDir, name);
        File partial = new File(targetDir, "." + target.getName() + ".part");
        for (int i = 1; !reserve(partial, target); i++) {
            target = new File(targetDir, dot > 0 ? name.substring(0, dot) + "(" + i + ")" + name.substring(dot) : name + i);
            partial = new File(targetDir, "." + target.getName() + ".part");
        }
        OutputStream out = new FileOutputStream(partial);
        boolean complete = false;
        try {
            // The part ends where the delimiter begins; bytes that might start it wait in matched.
            int matched = 0;
            long written = 0;
            int c;
            while ((c = in.read()) >= 0) {
                if (c == (delimiter[matched] & 0xff)) {
                    matched++;
                    if (matched == delimiter.length) {
                        complete = true;
                        break;
                    }
                    continue;
                }
                if (matched > 0) {
                    out.write(delimiter, 0, matched);
                    written += matched;
                    matched = 0;
                    // The byte may begin the delimiter again.
                    if (c == (delimiter[0] & 0xff)) {
                        matched = 1;
                        continue;
                    }
                }
                out.write(c);
                if (++written > MAX_UPLOAD) {
                    throw new IOException("file too large");
                }
            }
        } finally {
            out.close();
            if (!complete) {
                partial.delete();
            }
        }
        if (!complete || !partial.renameTo(target)) {
            partial.delete();
            throw new IOException("the upload broke off");
        }
        return target;
    }

    /** Creates the partial file only if neither it nor the target exists yet. */
    private static boolean reserve(File partial, File target) throws IOException {
        if (!partial.createNewFile()) {
            return false;
        }
        if (!target.exists()) {
            return true;
        }
        partial.delete();
        return false;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
