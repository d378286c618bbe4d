package com.qd.smreader.bookread.chm;

import android.os.Bundle;

import com.qd.smreader.R;
import com.qd.smreader.bookread.ChapterListActivity;

import java.io.File;
import java.util.Collections;

/**
 * Stand-in for the CHM contents: no library of the build reads CHM, so the book shows an empty
 * table of contents with the CHM parse-error hint.
 */
public class CHMIndex2Activity extends ChapterListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("absolutePath");
        if (path != null) {
            titleView.setText(new File(path).getName());
        }
        showChapters(Collections.<String>emptyList(), -1);
        showHint(getString(R.string.chm_parser_fail));
    }

    @Override
    protected void onChapterClick(int position) {
    }
}
