package com.qd.smreader.net;

import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Posts files and fields to the server as multipart/form-data and reads its XML reply. A byte[]
 * value is sent as a file part named after its key, any other value as a text field.
 */
public final class FileUploader {
    private static final String BOUNDARY = "----qdUploadBoundary";
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /** The reply document, or null when the upload fails or the reply is no XML. */
    public Document upload(Map<Object, Object> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<Object, Object> entry : params.entrySet()) {
                    String name = String.valueOf(entry.getKey());
                    out.writeBytes("--" + BOUNDARY + "\r\n");
                    if (entry.getValue() instanceof byte[]) {
                        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name
                                + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        out.write((byte[]) entry.getValue());
                    } else {
                        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
                        out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    }
                    out.writeBytes("\r\n");
                }
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return XmlUtil.parse(reply.toString("UTF-8"));
        } catch (Exception e) {
            Logger.e(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
