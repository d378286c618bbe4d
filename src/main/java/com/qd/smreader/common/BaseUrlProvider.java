package com.qd.smreader.common;

import android.content.Context;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.payment.PaymentEntity;

import java.io.InputStream;
import java.util.Properties;

/**
 * The address of the app's back end. It is read once from the asset server.properties (host,
 * port), so the code names no fixed host; every server URL of the app starts with getBaseUrl().
 */
public final class BaseUrlProvider {

    private static final String CONFIG_ASSET = "server.properties";

    private static Properties config;

    private BaseUrlProvider() {
    }

    /** "http://host:port/", always ending with '/'; empty when the setting cannot be read. */
    public static String getBaseUrl() {
        String host = getSetting("host");
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String port = getSetting("port");
        return "http://" + host + (TextUtils.isEmpty(port) ? "" : ":" + port) + "/";
    }

    /** A value of server.properties, or null. */
    public static synchronized String getSetting(String key) {
        if (config == null) {
            Properties properties = new Properties();
            Context context = ApplicationInit.appContext;
            if (context != null) {
                InputStream in = null;
                try {
                    in = context.getAssets().open(CONFIG_ASSET);
                    properties.load(in);
                } catch (Exception e) {
                    // no setting: no server address
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
                config = properties;
            } else {
                return null;
            }
        }
        String value = config.getProperty(key);
        return value == null ? null : value.trim();
    }

    /**
     * The base of a server-given address followed by a key (a chapter key, an order description).
     * A relative base is taken from the server root. Null when the base is empty.
     */
    public static String buildUrl(String base, String key) {
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        String url = base;
        if (!url.contains("://")) {
            url = getBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
        }
        return key == null ? url : url + key;
    }

    /**
     * The order address of a payment: the pay base of its catalogue (price) followed by the
     * chapter key (description), as the chapter's own paid address is built; a gift's is its send address.
     */
    public static String buildPaymentUrl(PaymentEntity entity) {
        if (entity == null) {
            return null;
        }
        if (entity.getPayType() == 9) {
            // a gift (a chat user's flowers): the server's send address it carries, for its product
            return buildUrl(entity.getAttachment(), "&productid=" + entity.getId());
        }
        return buildUrl(entity.getPrice(), entity.getDescription());
    }
}
