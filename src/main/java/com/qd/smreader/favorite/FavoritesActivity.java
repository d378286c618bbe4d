package com.qd.smreader.favorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * The reading history, the bookmarks and the notes, one list at a time ("show_view" 0, 1 or 2).
 * A book's own bookmarks and notes are shown when the extras name it ("bookName": its file, or
 * for type 0 the key of its notes). A tap opens the book at the place; a long tap deletes.
 */
public class FavoritesActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    static final int MODE_HISTORY = 0;
    static final int MODE_BOOKMARK = 1;
    static final int MODE_NOTE = 2;

    private int mode;
    private final ArrayList<Entry> entries = new ArrayList<Entry>();
    private EntryAdapter adapter;
    private TextView emptyView;

    /** One row of the list: a history book, or a place in a book. */
    static final class Entry {
        String title;
        String detail;
        FavoriteBook book;
        long id;
        String path;
        String url;
        int chapterIndex;
        String chapterName;
        long location;
        int offset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_favorites);
        ((TextView) findViewById(R.id.name_label)).setText(R.string.favorite_title);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.history).setOnClickListener(this);
        findViewById(R.id.bookmark).setOnClickListener(this);
        findViewById(R.id.favorite_note).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.favorite_empty);
        ListView listView = (ListView) findViewById(R.id.favorite_list);
        adapter = new EntryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        mode = getIntent().getIntExtra("show_view", MODE_HISTORY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
            return;
        }
        mode = id == R.id.bookmark ? MODE_BOOKMARK : id == R.id.favorite_note ? MODE_NOTE : MODE_HISTORY;
        load();
    }

    /** The file or note key of the book the extras name, or null for all books. */
    private String getBookKey() {
        String name = getIntent().getStringExtra("bookName");
        return TextUtils.isEmpty(name) ? null : name;
    }

    final void load() {
        entries.clear();
        try {
            if (mode == MODE_BOOKMARK) {
                loadBookmarks();
            } else if (mode == MODE_NOTE) {
                loadNotes();
            } else {
                loadHistory();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        findViewById(R.id.history).setSelected(mode == MODE_HISTORY);
        findViewById(R.id.bookmark).setSelected(mode == MODE_BOOKMARK);
        findViewById(R.id.favorite_note).setSelected(mode == MODE_NOTE);
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void loadHistory() {
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.queryHistory();
                // The newest rows come last.
                if (cursor.moveToLast()) {
                    do {
                        FavoriteBook book = FavoriteDatabase.readHistoryBook(cursor);
                        Entry entry = new Entry();
                        entry.book = book;
                        entry.path = book.getPath();
                        entry.title = TextUtils.isEmpty(book.getBookName()) ? new File(book.getPath()).getName()
                                : book.getBookName();
                        entry.detail = (TextUtils.isEmpty(book.getChapterName()) ? "" : book.getChapterName() + "  ")
                                + book.getPercent() + "%";
                        entries.add(entry);
                    } while (cursor.moveToPrevious());
                }
            }
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
    }

    private void loadBookmarks() {
        BookMarkDao dao = new BookMarkDao();
        Cursor cursor = null;
        try {
            if (dao.open()) {
                cursor = dao.queryBookmarks(getIntent().getIntExtra("type", 1) == 1 ? getBookKey() : null);
                while (cursor.moveToNext()) {
                    Entry entry = new Entry();
                    entry.path = cursor.getString(1);
                    entry.url = cursor.getString(2);
                    entry.chapterIndex = cursor.getInt(3);
                    entry.chapterName = cursor.getString(4);
                    entry.location = cursor.getLong(5);
                    entry.offset = cursor.getInt(6);
                    entry.title = TextUtils.isEmpty(entry.chapterName) ? new File(entry.path).getName()
                            : entry.chapterName;
                    entry.detail = new File(entry.path).getName();
                    // a bookmark made from the reading menu shows the page's first text and its percent
                    if (!TextUtils.isEmpty(cursor.getString(9))) {
                        entry.title = cursor.getString(9);
                        entry.detail += "  " + cursor.getInt(10) + "%";
                    }
                    entries.add(entry);
                }
            }
        } finally {
            BookMarkDao.closeCursor(cursor);
            dao.close();
        }
    }

    private void loadNotes() {
        String key = getBookKey();
        if (key == null) {
            return;
        }
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.queryBookNotes(key);
                while (cursor.moveToNext()) {
                    Entry entry = new Entry();
                    entry.id = cursor.getLong(0);
                    entry.path = cursor.getString(1);
                    entry.chapterIndex = cursor.getInt(2);
                    entry.chapterName = cursor.getString(3);
                    entry.location = cursor.getLong(4);
                    entry.title = TextUtils.isEmpty(cursor.getString(6)) ? cursor.getString(5) : cursor.getString(6);
                    entry.detail = cursor.getString(5);
                    entry.url = getIntent().getStringExtra("url");
                    entries.add(entry);
                }
            }
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Entry entry = entries.get(position);
        if (entry.book != null) {
            new BookShelfPanel(this).openBook(entry.book);
        } else if (entry.path != null && new File(entry.path).exists()) {
            Bundle bundle = new Bundle();
            bundle.putString("absolutePath", entry.path);
            bundle.putString("chapterName", entry.chapterName);
            bundle.putInt("chapterIndex", entry.chapterIndex);
            bundle.putLong("location", entry.location);
            bundle.putInt("sectOffset", entry.offset);
            bundle.putString("key_primeval_url", entry.url);
            Intent intent = new Intent(this, TextViewerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(entry.url)) {
            NdActionDispatcher.create(this).openUrl(entry.url, false);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new CustomDialogBuilder(this).setTitle(R.string.delete_hint).setMessage(entries.get(position).title)
                .setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delete(entries.get(position));
                        load();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
        return true;
    }

    private void delete(Entry entry) {
        if (mode == MODE_BOOKMARK) {
            BookMarkDao dao = new BookMarkDao();
            if (dao.open()) {
                dao.deleteBookmark(entry.path, entry.location);
                dao.close();
            }
            return;
        }
        FavoriteDatabase database = new FavoriteDatabase();
        if (database.open()) {
            if (mode == MODE_NOTE) {
                FavoriteItem item = new FavoriteItem();
                item.setId((int) entry.id);
                database.delete(item);
            } else {
                database.deleteHistory(entry.book.getPath());
            }
            database.close();
        }
    }

    private final class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            Entry entry = entries.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(entry.title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(entry.detail);
            return view;
        }
    }
}
