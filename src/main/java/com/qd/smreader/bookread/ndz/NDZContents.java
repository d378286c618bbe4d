package com.qd.smreader.bookread.ndz;

import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.bookread.ChapterListActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.vipimage.VipImage;

import java.io.File;
import java.util.ArrayList;

/**
 * The chapters and pictures of an NDZ/QDZ book; a chapter opens in the reader, a picture in the
 * picture viewer.
 */
public class NDZContents extends ChapterListActivity {
    private String path;
    private ArrayList<String> entries;

    /** Forgets the book listed last, so the next listing reads it afresh. */
    public static void close() {
        NdzFileInfo.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("absolutePath");
        if (path == null) {
            path = getIntent().getStringExtra("filepath");
        }
        titleView.setText(new File(path).getName());
        entries = NdzFileInfo.listEntries(path);
        ArrayList<String> names = new ArrayList<String>();
        for (String entry : entries) {
            names.add(entry.substring(entry.lastIndexOf('/') + 1));
        }
        showChapters(names, entries.indexOf(getIntent().getStringExtra("chapterName")));
    }

    @Override
    protected void onChapterClick(int position) {
        String entry = entries.get(position);
        Bundle args = new Bundle();
        Intent intent;
        if (NdzFileInfo.getEntryType(path, entry) == NdzFileInfo.TYPE_TEXT) {
            intent = new Intent(this, TextViewerActivity.class);
            args.putString("absolutePath", path);
        } else {
            intent = new Intent(this, VipImage.class);
            args.putString("absolutePath", NdzFileInfo.extract(path, entry));
            args.putString("ndzpath", path);
            args.putString("from", "NDZ");
        }
        args.putStringArrayList("chaptersList", entries);
        args.putString("chapterName", entry);
        args.putLong("location", 0);
        args.putInt("sectOffset", 0);
        intent.putExtras(args);
        startActivity(intent);
        finish();
    }
}
