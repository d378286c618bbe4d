package com.qd.smreaderlib.chapter.split;

import android.os.Handler;

import com.qd.smreaderlib.charset.CharsetDetector;
import com.qd.smreaderlib.io.RandomFileReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Finds the chapter headings of a plain-text book ("第十二章 ...", "Chapter 3", "序章" ...) by
 * reading it line by line. While it reads, it posts the progress (0 to 78 percent, the rest is the
 * caller's database work) to the handler as the message's what.
 */
public class ChapterSplitter {
    /** The part of the progress bar taken by the scan itself. */
    private static final int SCAN_PERCENT = 78;
    private static final int MAX_TITLE_LENGTH = 40;
    private static final Pattern HEADING = Pattern.compile(
            "^\\s*(第\\s*[0-9０-９零〇一二两三四五六七八九十百千万]+\\s*[章节回卷部集篇幕]"
                    + "|(序章|序言|楔子|引子|前言|后记|尾声|番外)"
                    + "|(chapter|CHAPTER|Chapter)\\s+[0-9IVXLC]+).*");

    private final RandomFileReader file;
    private final int code;
    private volatile Handler handler;
    private volatile boolean cancelled;

    public ChapterSplitter(RandomFileReader file, int code) {
        this.file = file;
        this.code = code;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Stops a running split; finished tells whether the caller already has what it needed, in
     * which case the result is dropped as well.
     */
    public void release(boolean finished) {
        cancelled = true;
        handler = null;
    }

    /** Scans the whole file; null when cancelled or unreadable. */
    public ArrayList<ChapterEntry> split() {
        ArrayList<ChapterEntry> result = new ArrayList<ChapterEntry>();
        Charset charset = CharsetDetector.toCharset(code);
        int unit = (code == CharsetDetector.UTF16_LE || code == CharsetDetector.UTF16_BE) ? 2 : 1;
        try {
            long length = file.length();
            long position = skipBom(unit);
            file.seek(position);
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream line = new ByteArrayOutputStream(256);
            long lineStart = position;
            int lastPercent = -1;
            int read;
            byte previous = 0;
            while (!cancelled && (read = file.read(buffer)) > 0) {
                for (int i = 0; i < read; i++) {
                    byte b = buffer[i];
                    line.write(b);
                    position++;
                    if (isLineEnd(b, previous, line.size(), unit)) {
                        checkLine(line.toByteArray(), charset, lineStart, result);
                        line.reset();
                        lineStart = position;
                    }
                    previous = b;
                }
                int percent = length > 0 ? (int) (position * SCAN_PERCENT / length) : SCAN_PERCENT;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(percent);
                }
            }
            if (line.size() > 0) {
                checkLine(line.toByteArray(), charset, lineStart, result);
            }
        } catch (IOException e) {
            return null;
        }
        return cancelled ? null : result;
    }

    private long skipBom(int unit) throws IOException {
        file.seek(0);
        int b0 = file.read();
        int b1 = file.read();
        int b2 = file.read();
        if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
            return 3;
        }
        if (unit == 2 && ((b0 == 0xFF && b1 == 0xFE) || (b0 == 0xFE && b1 == 0xFF))) {
            return 2;
        }
        return 0;
    }

    private boolean isLineEnd(byte b, byte previous, int size, int unit) {
        if (unit == 1) {
            return b == '\n';
        }
        if (size % 2 != 0) {
            return false;
        }
        // A UTF-16 newline is 0A 00 (little endian) or 00 0A (big endian).
        return code == CharsetDetector.UTF16_LE ? (previous == '\n' && b == 0) : (previous == 0 && b == '\n');
    }

    private void checkLine(byte[] bytes, Charset charset, long offset, ArrayList<ChapterEntry> result) {
        if (bytes.length > MAX_TITLE_LENGTH * 4) {
            return;
        }
        String text = new String(bytes, charset).replace('\u3000', ' ').trim();
        if (text.length() == 0 || text.length() > MAX_TITLE_LENGTH) {
            return;
        }
        if (HEADING.matcher(text).matches()) {
            result.add(new ChapterEntry(text, offset));
        }
    }

    private void post(int percent) {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(percent);
        }
    }
}
