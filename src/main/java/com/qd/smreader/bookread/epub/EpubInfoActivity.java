package com.qd.smreader.bookread.epub;

import android.os.Bundle;

import com.qd.smreader.R;
import com.qd.smreader.bookread.ChapterListActivity;

import java.util.ArrayList;

/**
 * The chapters of an epub book from its table of contents; a tap returns the chapter index.
 */
public class EpubInfoActivity extends ChapterListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("absolutePath");
        EpubBook book = path == null ? null : EpubCache.get(path);
        if (book == null) {
            showHint(getString(R.string.epub_parser_fail));
            return;
        }
        titleView.setText(book.getTitle());
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < book.getChapterCount(); i++) {
            names.add(book.getChapter(i).getTitle());
        }
        showChapters(names, getIntent().getIntExtra("chapterIndex", 0));
    }
}
