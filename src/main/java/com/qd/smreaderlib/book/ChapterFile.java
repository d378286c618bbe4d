package com.qd.smreaderlib.book;

import java.io.IOException;

/**
 * The book file of one chapter as the text panel reads it. Lines here are paragraphs: the text
 * panel moves between them when it positions the reader.
 */
public class ChapterFile extends BookFile {

    public ChapterFile(String path) {
        super(path, 0L);
    }

    public ChapterFile(String path, int encodeCode) {
        super(path, 0L, encodeCode);
    }

    /**
     * Moves to the start of the next paragraph; at the end it stays at the end.
     */
    public void moveToNextLine() throws IOException {
        ensureOpen();
        if (position < length) {
            readParagraph();
        }
    }

    /**
     * Moves to the start of the previous paragraph.
     */
    public void moveToPrevLine() throws IOException {
        moveBack();
    }
}
