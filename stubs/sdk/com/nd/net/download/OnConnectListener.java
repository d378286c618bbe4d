// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told when the connection of a session is made (status 0) or failed (any other status).
 */
public interface OnConnectListener {
    void onConnect(int sessionId, int status);
}
