package com.qd.smreader.bookread.text.textpanel.source;

import com.qd.smreader.bookread.chapter.ChapterRecord;

/**
 * A source whose chapters have their own record, so notes are stored per chapter.
 */
public interface ChapterRecordProvider {
    ChapterRecord getChapterRecord();
}
