// Stand-in for the listener interface of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.download;

/**
 * Told when reading or writing the data failed.
 */
public interface OnErrorListener {
    void onError(int sessionId, int errorCode, Exception exception);
}
