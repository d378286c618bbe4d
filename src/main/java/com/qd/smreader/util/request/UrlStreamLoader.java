/*
 * Opens a GET stream after escaping only the last path segment of the URL. Everything up to and
 * including the final slash is kept as given.
 */
package com.qd.smreader.util.request;

import android.util.Log;

import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 读取流
 *
 */
public final class UrlStreamLoader {

    public static InputStream openUrlStream(String url) {
        // 对文件名编码后获取流对象
        InputStream is = null;

        Log.i("url", url);
        // With no slash, lastIndexOf gives -1, so path is empty and the whole string is encoded.
        String path = url.substring(0, url.lastIndexOf("/") + 1);
        url = url.substring(url.lastIndexOf("/") + 1);
        String urlEncoder2 = URLEncoder.encode(url);
        StringBuffer sb = new StringBuffer(urlEncoder2.length() * 2);
        for (int i = 0; i < urlEncoder2.length(); i++) {
            char cc = urlEncoder2.charAt(i);
            // URLEncoder writes spaces as '+', which a path does not read as a space. A literal
            // '+' was already encoded as %2B, so only spaces become %20: "a b.txt" becomes
            // "a+b.txt" and then "a%20b.txt".
            if (cc == '+') {
                sb.append("%20");
            } else {
                sb.append(cc);
            }
        }
        url = sb.toString();
        url = path + url;
        is = DownloadManager.create(HttpMethod.get).openStream(url);

        return is;
    }
}
