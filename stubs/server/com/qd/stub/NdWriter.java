// Part of the store stub server (stands in for the app's back end): writes the binary Nd replies.
package com.qd.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes a reply in the layout the app's NetReader reads: little-endian numbers, strings as a
 * byte count and UTF-8 bytes, records as a byte count and their fields, and the head
 * (total length, result code, message) in front of the body.
 */
final class NdWriter {

    static final int RESULT_SUCCESS = 10000;

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    /** Offsets of the length fields of the open records. */
    private final Deque<Integer> records = new ArrayDeque<Integer>();

    NdWriter writeInt(int value) {
        body.write(value);
        body.write(value >>> 8);
        body.write(value >>> 16);
        body.write(value >>> 24);
        return this;
    }

    NdWriter writeInt64(long value) {
        writeInt((int) value);
        writeInt((int) (value >>> 32));
        return this;
    }

    NdWriter writeBool(boolean value) {
        return writeInt(value ? 1 : 0);
    }

    NdWriter writeString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        body.write(bytes, 0, bytes.length);
        return this;
    }

    NdWriter writeStrings(String... values) {
        for (String value : values) {
            writeString(value);
        }
        return this;
    }

    /** Appends the fields another writer holds. */
    NdWriter writeRaw(NdWriter other) {
        byte[] bytes = other.body.toByteArray();
        body.write(bytes, 0, bytes.length);
        return this;
    }

    /** Opens a record; its length is filled in by recordEnd. */
    NdWriter recordBegin() {
        records.push(body.size());
        return writeInt(0);
    }

    NdWriter recordEnd() {
        int at = records.pop();
        byte[] bytes = body.toByteArray();
        int length = bytes.length - at - 4;
        bytes[at] = (byte) length;
        bytes[at + 1] = (byte) (length >>> 8);
        bytes[at + 2] = (byte) (length >>> 16);
        bytes[at + 3] = (byte) (length >>> 24);
        body.reset();
        body.write(bytes, 0, bytes.length);
        return this;
    }

    /** The whole reply: head with the result code and message, then the body written so far. */
    byte[] toReply(int result, String message) {
        if (!records.isEmpty()) {
            throw new IllegalStateException("open record");
        }
        NdWriter head = new NdWriter();
        head.writeInt(0).writeInt(result).writeString(message);
        byte[] headBytes = head.body.toByteArray();
        byte[] bodyBytes = body.toByteArray();
        byte[] reply = new byte[headBytes.length + bodyBytes.length];
        System.arraycopy(headBytes, 0, reply, 0, headBytes.length);
        System.arraycopy(bodyBytes, 0, reply, headBytes.length, bodyBytes.length);
        int total = reply.length;
        reply[0] = (byte) total;
        reply[1] = (byte) (total >>> 8);
        reply[2] = (byte) (total >>> 16);
        reply[3] = (byte) (total >>> 24);
        return reply;
    }

    /** A reply that carries only a result code and its message (no body). */
    static byte[] error(int result, String message) {
        return new NdWriter().toReply(result, message);
    }
}
