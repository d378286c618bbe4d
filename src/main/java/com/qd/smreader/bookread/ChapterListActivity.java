package com.qd.smreader.bookread;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The table of contents of one book: a title, a hint line (progress or "nothing found") and the
 * list of chapter names. The format screens fill the list; a tap gives the chapter index back
 * unless a screen says otherwise.
 */
public abstract class ChapterListActivity extends BaseActivity {
    protected ListView listView;
    protected TextView titleView;
    protected TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chapter_list);
        titleView = (TextView) findViewById(R.id.chapter_list_title);
        hintView = (TextView) findViewById(R.id.chapter_list_hint);
        listView = (ListView) findViewById(R.id.chapter_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChapterClick(position);
            }
        });
        findViewById(R.id.chapter_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the chapter names; with none, the hint says so. */
    protected void showChapters(List<String> names, int selected) {
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        if (names.isEmpty()) {
            showHint(getString(R.string.chapter_list_empty));
        } else {
            hintView.setVisibility(View.GONE);
            if (selected >= 0 && selected < names.size()) {
                listView.setSelection(selected);
            }
        }
    }

    protected void showHint(CharSequence hint) {
        hintView.setText(hint);
        hintView.setVisibility(View.VISIBLE);
    }

    /** For a book whose contents can't be read: its file name, no chapters and the parse-error hint. */
    protected void showUnreadable(String path) {
        if (path != null) {
            titleView.setText(new File(path).getName());
        }
        showChapters(Collections.<String>emptyList(), -1);
        showHint(getString(R.string.parse_error));
    }

    /** A tap gives the chapter's index back to the reader (extra "chapterIndex"). */
    protected void onChapterClick(int position) {
        Intent data = new Intent();
        data.putExtra("chapterIndex", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
