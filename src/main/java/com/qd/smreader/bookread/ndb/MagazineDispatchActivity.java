package com.qd.smreader.bookread.ndb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreaderlib.parser.ndb.NdbBook;
import com.qd.smreaderlib.parser.ndb.NdbPath;

/**
 * Sends a magazine (an NDB book, or an issue folder of one) to the viewer for its kind. NDB
 * content itself is not decoded (see NdbBook), so no issue counts as valid: the screen reports that
 * it cannot be read.
 */
public class MagazineDispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("absolutePath");
        NdbPath issue = new NdbPath(path);
        String file = issue.isValid() ? issue.getContent() : path;
        NdbBook book = NdbBook.open(file);
        if (book != null && book.isValid()) {
            Intent intent = new Intent(this, TextViewerActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("absolutePath", file);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
