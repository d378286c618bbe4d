package com.qd.smreader.bookread.chm;

import android.os.Bundle;

import com.qd.smreader.R;
import com.qd.smreader.bookread.ChapterListActivity;
import com.qd.smreaderlib.parser.chm.ChmReader;

import java.io.File;
import java.util.ArrayList;

/**
 * The pages of a CHM book from its contents; a tap returns the page's index.
 */
public class CHMIndex2Activity extends ChapterListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("absolutePath");
        ChmReader reader = path == null ? null : ChmReader.get(path);
        if (reader == null || reader.getCount() == 0) {
            showHint(getString(R.string.chm_parser_fail));
            return;
        }
        titleView.setText(new File(path).getName());
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < reader.getCount(); i++) {
            names.add(reader.getItem(i).getName());
        }
        showChapters(names, getIntent().getIntExtra("chapterIndex", 0));
    }
}
