package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;

/**
 * Writes or edits the note of a marked passage, and optionally shares it to the book shop and to
 * the microblog. Saving returns the note ("note_createorupdata") and, for each share chosen, the
 * text to share ("share_bookshop", "share_sina"), quoting the book's name.
 */
public class NoteShareActivity extends BaseActivity implements View.OnClickListener {
    private EditText noteEdit;
    private CheckBox bookshopBox;
    private CheckBox sinaBox;
    private String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_note_share);
        bookName = getIntent().getStringExtra("bookName");
        ((TextView) findViewById(R.id.note_title)).setText(bookName);
        noteEdit = (EditText) findViewById(R.id.note_edit);
        String note = getIntent().getStringExtra("note_content");
        if (!TextUtils.isEmpty(note)) {
            noteEdit.setText(note);
            noteEdit.setSelection(note.length());
        }
        bookshopBox = (CheckBox) findViewById(R.id.note_share_bookshop);
        sinaBox = (CheckBox) findViewById(R.id.note_share_sina);
        findViewById(R.id.note_save).setOnClickListener(this);
        findViewById(R.id.note_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.note_save) {
            String note = noteEdit.getText().toString().trim();
            String share = TextUtils.isEmpty(bookName) ? note : note + " 《" + bookName + "》";
            Intent data = new Intent();
            data.putExtra("note_createorupdata", note);
            if (bookshopBox.isChecked() && !TextUtils.isEmpty(note)) {
                data.putExtra("share_bookshop", share);
            }
            if (sinaBox.isChecked() && !TextUtils.isEmpty(note)) {
                data.putExtra("share_sina", share);
            }
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
