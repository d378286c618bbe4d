package com.qd.smreaderlib.charset;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Guesses the text encoding of a book file. The codes are the ones the reader passes around as
 * "code": 1 GBK, 2 UTF-16LE, 3 UTF-8, 4 UTF-16BE, 5 Big5.
 */
public final class CharsetDetector {
    public static final int GBK = 1;
    public static final int UTF16_LE = 2;
    public static final int UTF8 = 3;
    public static final int UTF16_BE = 4;
    public static final int BIG5 = 5;

    private static final int SAMPLE_SIZE = 64 * 1024;

    private CharsetDetector() {
    }

    /**
     * A byte order mark decides at once. Without one, a sample that is valid UTF-8 (and holds at
     * least one multi-byte sequence or only ASCII) counts as UTF-8, anything else as GBK.
     */
    public static int detect(String path) {
        if (path == null) {
            return GBK;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return GBK;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[(int) Math.min(SAMPLE_SIZE, file.length())];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return detect(buffer, read, read < file.length());
        } catch (IOException e) {
            return GBK;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    public static int detect(byte[] data, int length, boolean truncated) {
        if (length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
            return UTF8;
        }
        if (length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
            return UTF16_LE;
        }
        if (length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return UTF16_BE;
        }
        return isUtf8(data, length, truncated) ? UTF8 : GBK;
    }

    private static boolean isUtf8(byte[] data, int length, boolean truncated) {
        int i = 0;
        while (i < length) {
            int b = data[i] & 0xff;
            int extra;
            if (b < 0x80) {
                i++;
                continue;
            } else if (b >= 0xc2 && b <= 0xdf) {
                extra = 1;
            } else if (b >= 0xe0 && b <= 0xef) {
                extra = 2;
            } else if (b >= 0xf0 && b <= 0xf4) {
                extra = 3;
            } else {
                return false;
            }
            if (i + extra >= length) {
                // A sequence cut by the end of the sample is accepted when the file goes on.
                return truncated;
            }
            for (int k = 1; k <= extra; k++) {
                if ((data[i + k] & 0xc0) != 0x80) {
                    return false;
                }
            }
            i += extra + 1;
        }
        return true;
    }

    /**
     * The Java charset for a code; unknown codes read as GBK.
     */
    public static Charset toCharset(int code) {
        switch (code) {
            case UTF16_LE:
                return Charset.forName("UTF-16LE");
            case UTF8:
                return Charset.forName("UTF-8");
            case UTF16_BE:
                return Charset.forName("UTF-16BE");
            case BIG5:
                return Charset.forName("Big5");
            default:
                return Charset.forName("GBK");
        }
    }
}
