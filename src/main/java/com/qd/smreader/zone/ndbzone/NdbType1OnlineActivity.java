package com.qd.smreader.zone.ndbzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qd.smreader.bookread.ChapterListActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The online catalogue of a magazine read chapter by chapter: its chapters come from the
 * magazine's catalogue on the server ("key_primeval_url", book id "markBookId"); a tap reads the
 * chapter. The reader also comes here to turn to the chapter before or after the one it shows.
 */
public class NdbType1OnlineActivity extends ChapterListActivity {
    /** Turn to the next chapter. */
    private static final int ACTION_NEXT = 2;
    /** Turn to the previous chapter. */
    private static final int ACTION_PREVIOUS = 3;

    /** Shows the catalogue; the extras hold the reader's place in the magazine. */
    public static void start(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, NdbType1OnlineActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Reads the chapter next to the one of the reader's intent: action 3 the previous one, 2 the
     * next one; jumpState tells the reader where in it to land.
     */
    public static void open(Activity activity, Intent readerIntent, int action, int jumpState) {
        int index = readerIntent.getIntExtra("chapterIndex", 0);
        if (action == ACTION_PREVIOUS) {
            index--;
        } else if (action == ACTION_NEXT) {
            index++;
        }
        if (index < 0) {
            return;
        }
        activity.startActivity(chapterIntent(activity, readerIntent.getExtras(), index, jumpState));
        activity.finish();
    }

    /**
     * The reader's intent for one chapter: the names of its neighbours are left empty, so the
     * reader looks them up in the catalogue when it reaches an end.
     */
    private static Intent chapterIntent(Activity activity, Bundle extras, int index, int jumpState) {
        Intent intent = new Intent(activity, TextViewerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("chapterIndex", index);
        intent.putExtra("key_jump_state", jumpState);
        intent.putExtra("previous_chapter", "");
        intent.putExtra("next_chapter", "");
        intent.putExtra("isLast", false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("magazineName");
        if (name != null) {
            titleView.setText(name);
        }
        final String url = getIntent().getStringExtra("key_primeval_url");
        final String bookId = getIntent().getStringExtra("markBookId");
        final int selected = getIntent().getIntExtra("chapterIndex", 0);
        new Thread("magazine-catalogue") {
            @Override
            public void run() {
                ChapterInfo[] chapters = null;
                try {
                    chapters = new ChapterCatalog().getChapters(url, bookId, null);
                } catch (Exception e) {
                    Log.w("NdbType1OnlineActivity", "catalogue fetch failed: " + url, e);
                    chapters = null;
                }
                final List<String> names = new ArrayList<String>();
                if (chapters != null) {
                    for (ChapterInfo chapter : chapters) {
                        names.add(chapter.getChapterName());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showChapters(names, selected);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onChapterClick(int position) {
        Intent intent = chapterIntent(this, getIntent().getExtras(), position, 0);
        intent.putExtra("isLast", position == listView.getCount() - 1);
        startActivity(intent);
        finish();
    }
}
