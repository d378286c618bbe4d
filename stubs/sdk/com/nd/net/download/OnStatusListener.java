// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told the progress of a transfer, in tenths of a percent.
 */
public interface OnStatusListener {
    void onStatus(int sessionId, int progress);
}
