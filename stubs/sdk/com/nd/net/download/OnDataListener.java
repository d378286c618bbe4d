// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told where the data of a finished transfer went: the saved file, or the address it came from.
 */
public interface OnDataListener {
    void onData(int sessionId, String location);
}
