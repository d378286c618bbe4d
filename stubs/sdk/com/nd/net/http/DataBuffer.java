// Stand-in for the data holder of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.http;

/**
 * The bytes a transfer into memory received; null until a transfer filled it.
 */
public final class DataBuffer {

    private volatile byte[] bytes;

    public DataBuffer() {
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
