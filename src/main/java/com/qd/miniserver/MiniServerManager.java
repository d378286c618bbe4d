package com.qd.miniserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Wi-Fi transfer: opens the transfer screen, and runs the upload server while it shows.
 */
public final class MiniServerManager {

    private static final MiniServerManager INSTANCE = new MiniServerManager();

    static final int DEFAULT_PORT = 8088;

    private MiniServer server;
    private int port;

    public static MiniServerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the transfer screen with the given extras ("fromTypeFace" receives fonts instead of
     * books); a request code of 0 or more asks for its result.
     */
    public void start(Activity activity, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, FileTransferActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Starts the server that puts uploads into the folder; returns its port. */
    synchronized int startServer(File targetDir, MiniServer.Listener listener) throws IOException {
        stopServer();
        server = new MiniServer(targetDir, listener);
        port = server.start(DEFAULT_PORT);
        return port;
    }

    synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The address of the device in its Wi-Fi, or null when it has none. */
    static String getLocalAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getIpAddress() : 0;
            if (ip != 0) {
                return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff,
                        (ip >> 24) & 0xff);
            }
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
