// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told the HTTP status of the reply.
 */
public interface OnHttpStatusListener {
    void onHttpStatus(int sessionId, int httpStatus);
}
