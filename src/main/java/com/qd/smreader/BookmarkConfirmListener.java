package com.qd.smreader;

import android.content.DialogInterface;
import android.widget.EditText;

import com.qd.smreaderlib.parser.ndb.ValueCallback;

/**
 * Adds the bookmark named in the dialog and reports the result (BaseActivity.ADD_BOOKMARK_*).
 */
final class BookmarkConfirmListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    private final EditText edit;
    private final String bookId;
    private final long chapterId;
    private final float posper;
    private final int loadFrom;
    private final ValueCallback<Integer> callback;

    BookmarkConfirmListener(BaseActivity activity, EditText edit, String bookId, long chapterId, float posper,
            int loadFrom, ValueCallback<Integer> callback) {
        this.activity = activity;
        this.edit = edit;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.posper = posper;
        this.loadFrom = loadFrom;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int result = activity.addBookmark(bookId, edit.getText().toString().trim(), chapterId, posper, loadFrom);
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(Integer.valueOf(result));
        }
    }
}
