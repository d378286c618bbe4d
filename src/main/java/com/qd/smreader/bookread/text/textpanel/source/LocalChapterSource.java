package com.qd.smreader.bookread.text.textpanel.source;

import android.content.Context;

/**
 * A chapter read from a file on the device: a text or HTML book, or an entry taken out of an
 * archive, epub or chm file.
 */
public class LocalChapterSource extends ChapterSource {

    public LocalChapterSource(Context context, int chapterIndex, ChapterInfo chapter) {
        super(context, chapterIndex, chapter);
    }
}
