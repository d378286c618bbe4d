// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told when a session was cancelled.
 */
public interface OnCancelListener {
    void onCancel(int sessionId);
}
