package com.qd.smreaderlib.book;

import com.qd.smreaderlib.charset.CharsetDetector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Random access to a text book by paragraph. Positions are byte offsets into the file; a
 * paragraph runs up to and including its line break, and a very long one is cut into pieces of
 * about MAX_PARAGRAPH bytes at character boundaries. The encoding code follows CharsetDetector.
 */
public class BookFile {
    /** Longest paragraph piece read at once, in bytes. */
    static final int MAX_PARAGRAPH = 4096;
    public static final int FORMAT_TEXT = 0;
    public static final int FORMAT_HTML = 1;

    protected final File file;
    protected RandomAccessFile raf;
    protected int encodeCode;
    protected Charset charset;
    /** 1 for byte encodings, 2 for UTF-16. */
    protected int unit = 1;
    protected long length;
    /** First byte after a byte order mark. */
    protected long dataStart;
    protected long position;
    private long initialOffset;
    private int textFormat = FORMAT_TEXT;
    private long lastStart = -1;
    private long lastEnd = -1;

    public BookFile(String path, long offset) {
        this(path, offset, -1);
    }

    public BookFile(String path, long offset, int encodeCode) {
        this.file = new File(path);
        this.initialOffset = offset;
        this.encodeCode = encodeCode;
        String lower = path.toLowerCase();
        if (lower.endsWith(".htm") || lower.endsWith(".html")) {
            textFormat = FORMAT_HTML;
        }
    }

    public void open() throws IOException {
        if (raf != null) {
            return;
        }
        if (encodeCode <= 0) {
            encodeCode = CharsetDetector.detect(file.getAbsolutePath());
        }
        charset = CharsetDetector.toCharset(encodeCode);
        unit = encodeCode == CharsetDetector.UTF16_LE || encodeCode == CharsetDetector.UTF16_BE ? 2 : 1;
        raf = new RandomAccessFile(file, "r");
        length = raf.length();
        dataStart = 0;
        if (length >= 3 && encodeCode == CharsetDetector.UTF8) {
            byte[] bom = new byte[3];
            raf.seek(0);
            raf.readFully(bom);
            if ((bom[0] & 0xff) == 0xef && (bom[1] & 0xff) == 0xbb && (bom[2] & 0xff) == 0xbf) {
                dataStart = 3;
            }
        } else if (length >= 2 && unit == 2) {
            byte[] bom = new byte[2];
            raf.seek(0);
            raf.readFully(bom);
            int a = bom[0] & 0xff;
            int b = bom[1] & 0xff;
            if (a == 0xff && b == 0xfe || a == 0xfe && b == 0xff) {
                dataStart = 2;
            }
        }
        position = alignUnit(Math.max(dataStart, Math.min(initialOffset, length)));
    }

    public void close() {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                // ignored
            }
            raf = null;
        }
    }

    public final boolean isOpen() {
        return raf != null;
    }

    public File getFile() {
        return file;
    }

    public long getLength() throws IOException {
        ensureOpen();
        return length;
    }

    public long getPosition() {
        return position;
    }

    public long getFilePointer() {
        return position;
    }

    public java.nio.charset.Charset getCharset() {
        return charset;
    }

    public int getEncodeCode() {
        return encodeCode;
    }

    public int getTextFormat() {
        return textFormat;
    }

    /**
     * Plain text books are type 0; the layout code uses the type only to pick drawing details.
     */
    public int getBookType() {
        return 0;
    }

    /**
     * With exact set the position becomes pos as given, which callers use for paragraph starts
     * they stored. Otherwise it moves back to the start of the paragraph holding pos.
     */
    public void seek(long pos, boolean exact) throws IOException {
        ensureOpen();
        if (pos < dataStart) {
            pos = dataStart;
        }
        if (pos > length) {
            pos = length;
        }
        position = exact ? alignUnit(pos) : paragraphStartOf(pos);
    }

    /**
     * Moves to the start of the paragraph before the current position; at the start it stays.
     */
    public void moveBack() throws IOException {
        ensureOpen();
        if (position <= dataStart) {
            position = dataStart;
            return;
        }
        position = paragraphStartOf(position - unit);
    }

    /**
     * Reads the paragraph at the current position and moves past it. Returns null at the end.
     */
    public String readParagraph() throws IOException {
        ensureOpen();
        if (position >= length) {
            lastStart = lastEnd = length;
            return null;
        }
        long start = position;
        long end = paragraphEnd(start);
        byte[] bytes = new byte[(int) (end - start)];
        raf.seek(start);
        raf.readFully(bytes);
        position = end;
        lastStart = start;
        lastEnd = end;
        return new String(bytes, charset);
    }

    /** Byte offset of the paragraph last returned by readParagraph. */
    public long getLastParagraphStart() {
        return lastStart;
    }

    /** Byte offset just after the paragraph last returned by readParagraph. */
    public long getLastParagraphEnd() {
        return lastEnd;
    }

    /**
     * The number of characters between a paragraph start and a byte position inside it.
     */
    public int getOffsetInParagraph(long paragraphStart, long pos) throws IOException {
        ensureOpen();
        if (pos <= paragraphStart) {
            return 0;
        }
        pos = Math.min(pos, length);
        long boundary = paragraphStart;
        // Only whole characters count, so the scan stops at the last boundary at or before pos.
        while (boundary < pos) {
            long next = nextCharBoundary(boundary);
            if (next > pos) {
                break;
            }
            boundary = next;
        }
        byte[] bytes = new byte[(int) (boundary - paragraphStart)];
        raf.seek(paragraphStart);
        raf.readFully(bytes);
        return new String(bytes, charset).length();
    }

    protected final void ensureOpen() throws IOException {
        if (raf == null) {
            open();
        }
    }

    private long alignUnit(long pos) {
        if (unit == 2 && ((pos - dataStart) & 1) != 0) {
            pos--;
        }
        return pos;
    }

    private int byteAt(long pos) throws IOException {
        raf.seek(pos);
        return raf.read();
    }

    /**
     * The first byte after the last line break before pos, or the data start. The file is read
     * backwards in blocks.
     */
    private long lineStartBefore(long pos) throws IOException {
        long blockEnd = pos;
        byte[] block = new byte[MAX_PARAGRAPH];
        while (blockEnd > dataStart) {
            long blockStart = Math.max(dataStart, blockEnd - block.length);
            blockStart = dataStart + ((blockStart - dataStart) / unit) * unit;
            int size = (int) (blockEnd - blockStart);
            raf.seek(blockStart);
            raf.readFully(block, 0, size);
            for (int i = size - unit; i >= 0; i -= unit) {
                boolean lineBreak;
                if (unit == 1) {
                    lineBreak = block[i] == '\n';
                } else if (encodeCode == CharsetDetector.UTF16_LE) {
                    lineBreak = block[i] == '\n' && block[i + 1] == 0;
                } else {
                    lineBreak = block[i] == 0 && block[i + 1] == '\n';
                }
                if (lineBreak) {
                    return blockStart + i + unit;
                }
            }
            blockEnd = blockStart;
        }
        return dataStart;
    }

    /**
     * The byte length of the character that starts at index i of data.
     */
    private int charSize(byte[] data, int i) {
        if (unit == 2) {
            int high = encodeCode == CharsetDetector.UTF16_LE ? (i + 1 < data.length ? data[i + 1] & 0xff : 0) : data[i] & 0xff;
            return high >= 0xd8 && high <= 0xdb ? 4 : 2;
        }
        int b = data[i] & 0xff;
        if (b < 0x80) {
            return 1;
        }
        if (encodeCode == CharsetDetector.UTF8) {
            return b >= 0xf0 ? 4 : b >= 0xe0 ? 3 : b >= 0xc0 ? 2 : 1;
        }
        return 2;
    }

    /**
     * The first byte after the character that starts at pos.
     */
    private long nextCharBoundary(long pos) throws IOException {
        if (pos >= length) {
            return length;
        }
        if (unit == 2) {
            raf.seek(pos);
            int a = raf.read();
            int b = raf.read();
            int high = encodeCode == CharsetDetector.UTF16_LE ? b : a;
            // a high surrogate takes four bytes
            return Math.min(length, pos + (high >= 0xd8 && high <= 0xdb ? 4 : 2));
        }
        int b = byteAt(pos);
        int size;
        if (b < 0x80) {
            size = 1;
        } else if (encodeCode == CharsetDetector.UTF8) {
            size = b >= 0xf0 ? 4 : b >= 0xe0 ? 3 : b >= 0xc0 ? 2 : 1;
        } else {
            size = 2;
        }
        return Math.min(length, pos + size);
    }

    /**
     * The end of the paragraph piece that starts at start: just after its line break, at the end
     * of the file, or at the last character boundary within MAX_PARAGRAPH bytes.
     */
    private long paragraphEnd(long start) throws IOException {
        long limit = Math.min(length, start + MAX_PARAGRAPH);
        byte[] chunk = new byte[(int) (limit - start)];
        raf.seek(start);
        raf.readFully(chunk);
        for (int i = 0; i + unit <= chunk.length; i += unit) {
            boolean lineBreak;
            if (unit == 1) {
                lineBreak = chunk[i] == '\n';
            } else if (encodeCode == CharsetDetector.UTF16_LE) {
                lineBreak = chunk[i] == '\n' && chunk[i + 1] == 0;
            } else {
                lineBreak = chunk[i] == 0 && chunk[i + 1] == '\n';
            }
            if (lineBreak) {
                return start + i + unit;
            }
        }
        if (limit >= length) {
            return length;
        }
        int boundary = 0;
        while (boundary < chunk.length) {
            int size = charSize(chunk, boundary);
            if (boundary + size > chunk.length) {
                break;
            }
            boundary += size;
        }
        return boundary > 0 ? start + boundary : limit;
    }

    /**
     * The start of the paragraph piece holding pos: back to the previous line break, then forward
     * over pieces the way readParagraph cuts them.
     */
    protected final long paragraphStartOf(long pos) throws IOException {
        pos = alignUnit(Math.max(dataStart, Math.min(pos, length)));
        if (pos >= length && length > dataStart) {
            pos = alignUnit(length - unit);
        }
        long lineStart = lineStartBefore(pos);
        long start = lineStart;
        while (true) {
            long end = paragraphEnd(start);
            if (end > pos || end >= length || end <= start) {
                return start;
            }
            start = end;
        }
    }
}
