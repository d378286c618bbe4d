package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.AsyncTask;

import com.qd.smreader.bookread.ndb.NdbType1Activity;

/**
 * Reads the chapter index of the reader's NDB book off the main thread; then, when autoOpen is
 * set, the reader opens the chapter at the character location and the offset in its paragraph.
 */
final class NdbChapterTask extends AsyncTask<Void, Void, Boolean> {
    private final TextViewerActivity activity;
    private final boolean autoOpen;
    private final int location;
    private final int offset;
    private final int chapterIndex;

    NdbChapterTask(TextViewerActivity activity, boolean autoOpen, int offset, int location, int chapterIndex) {
        this.activity = activity;
        this.autoOpen = autoOpen;
        this.location = location;
        this.offset = offset;
        this.chapterIndex = chapterIndex;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String path = activity.bookPath;
        if (path == null) {
            return Boolean.FALSE;
        }
        if (!NdbType1Activity.isLoaded(path)) {
            NdbType1Activity.load(path);
        }
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (!loaded.booleanValue() || !autoOpen || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, TextViewerActivity.class);
        intent.putExtras(activity.getIntent());
        intent.putExtra("absolutePath", activity.bookPath);
        intent.putExtra("chapterIndex", chapterIndex);
        intent.putExtra("location", (long) location);
        intent.putExtra("sectOffset", offset);
        activity.reload(null, intent);
    }
}
