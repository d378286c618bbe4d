// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told when a transfer ends; result code 0 means it succeeded.
 */
public interface OnCompleteListener {
    void onComplete(int sessionId, int resultCode);
}
