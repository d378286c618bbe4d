package com.qd.netprotocol.netreader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Reads the binary "Nd" reply of the server. All numbers are little-endian.
 * <pre>
 * reply  := int32 totalLength, int32 resultCode, string message, body
 * string := int32 byteCount, UTF-8 bytes
 * record := int32 byteCount, fields
 * </pre>
 * A record is a length-prefixed group of fields: recordEnd skips whatever the reader left unread,
 * and reads past the end of a record or of the data give 0 or "".
 */
public final class NetReader {

    /** Result code of a reply whose head is damaged (BaseNdData.RESULT_SEVER_RESPONSE_ERROR). */
    private static final int RESULT_BAD_HEAD = -99;
    private static final int RESULT_SUCCESS = 10000;
    private static final int HEAD_SIZE = 12;

    private final byte[] data;
    private int position;
    private int limit;
    private final ArrayList<int[]> records = new ArrayList<int[]>();

    private int result = RESULT_BAD_HEAD;
    private String errorMsg;

    public NetReader(byte[] data) {
        this.data = data == null ? new byte[0] : data;
        this.limit = this.data.length;
    }

    /**
     * Reads the head. True when the head is whole, the length matches the data and the result is
     * success, so that a body follows; otherwise getResult and getErrorMsg tell why.
     */
    public boolean headCheck() {
        position = 0;
        limit = data.length;
        records.clear();
        if (data.length < HEAD_SIZE || readRawInt() != data.length) {
            result = RESULT_BAD_HEAD;
            errorMsg = null;
            return false;
        }
        result = readRawInt();
        errorMsg = readString();
        return result == RESULT_SUCCESS;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int readInt() {
        return available(4) ? readRawInt() : 0;
    }

    public long readInt64() {
        if (!available(8)) {
            return 0L;
        }
        long low = readRawInt() & 0xFFFFFFFFL;
        long high = readRawInt();
        return (high << 32) | low;
    }

    public String readString() {
        int length = readInt();
        if (length <= 0) {
            return "";
        }
        if (!available(length)) {
            position = limit;
            return "";
        }
        String text;
        try {
            text = new String(data, position, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = "";
        }
        position += length;
        return text;
    }

    /** Enters a record; its fields are read until recordEnd. */
    public void recordBegin() {
        int length = readInt();
        int end = Math.min(limit, position + Math.max(length, 0));
        records.add(new int[] {end, limit});
        limit = end;
    }

    /** Leaves the current record at its end, skipping any field not read. */
    public void recordEnd() {
        if (records.isEmpty()) {
            return;
        }
        int[] record = records.remove(records.size() - 1);
        position = record[0];
        limit = record[1];
    }

    /** Reads the fields of one record into an object. */
    public interface RecordReader<T> {
        T read(NetReader r);
    }

    /** Reads a count, then that many records, each through reader; the list is empty for none. */
    public <T> ArrayList<T> readRecords(RecordReader<T> reader) {
        int count = readInt();
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            recordBegin();
            list.add(reader.read(this));
            recordEnd();
        }
        return list;
    }

    private boolean available(int count) {
        return count >= 0 && position + count <= limit;
    }

    private int readRawInt() {
        int value = (data[position] & 0xFF) | ((data[position + 1] & 0xFF) << 8)
                | ((data[position + 2] & 0xFF) << 16) | ((data[position + 3] & 0xFF) << 24);
        position += 4;
        return value;
    }
}
