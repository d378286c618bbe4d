package com.qd.smreader.bookread.text.textpanel.source;

import com.qd.smreaderlib.book.ChapterFile;

import java.io.IOException;

/**
 * One chapter as the reader shows it: where its text is and the open file it is read from.
 */
public final class ChapterInfo {
    private int chapterIndex;
    private String bufferOrderId;
    private String absolutePath;
    private String filePath;
    private String chapterName;
    private String bookName;
    private String text;
    private ChapterFile file;

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setBufferOrderId(String bufferOrderId) {
        this.bufferOrderId = bufferOrderId;
    }

    /** The book-level file for archives, epub and chm, else null. */
    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /** The file the chapter text is read from. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The book path notes are stored under: the book-level file if any, else the text file. */
    public String getBookPath() {
        return absolutePath != null ? absolutePath : filePath;
    }

    public String getName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /** A note shown above the chapter text, or null. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ChapterFile getFile() {
        return file;
    }

    public void setBookFile(ChapterFile file) {
        this.file = file;
    }

    public long getLength() throws IOException {
        return file == null ? 0L : file.getLength();
    }

    /** Opens the chapter file, creating it from the file path when none is set. */
    public void open() throws IOException {
        if (file == null && filePath != null) {
            file = new ChapterFile(filePath);
        }
        if (file != null) {
            file.open();
        }
    }

    /** Opens the file anew, so a file that was replaced on disk is read again. */
    public void reload() throws IOException {
        if (file != null) {
            file.close();
            file.open();
        }
    }

    public void close() {
        if (file != null) {
            file.close();
        }
    }
}
