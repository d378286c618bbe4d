package com.qd.smreader.browser.compressfile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.browser.iconifiedText.IconifiedText;
import com.qd.smreader.browser.iconifiedText.IconifiedTextAdapter;
import com.qd.smreader.browser.sort.NameComparator;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The entries of an archive (extra "compressfilepath") a reader can show; a tapped entry opens in
 * its viewer, the entry the reader came from is shown first.
 */
public class CompressFileActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final ArrayList<IconifiedText> items = new ArrayList<IconifiedText>();
    private String archivePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_file_browser);
        archivePath = getIntent().getStringExtra("compressfilepath");
        String current = getIntent().getStringExtra("chapterName");
        ((TextView) findViewById(R.id.file_browser_title)).setText(new File(String.valueOf(archivePath)).getName());
        ((TextView) findViewById(R.id.file_browser_path)).setText(archivePath);
        findViewById(R.id.file_browser_back).setOnClickListener(this);

        ArrayList<String> names = archivePath != null ? CompressFileFactory.create(archivePath).getEntryNames()
                : new ArrayList<String>();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            int icon = 0;
            if (DisplayUtil.matchesFileEnding(name, R.array.fileEndingImage)) {
                icon = R.drawable.image;
            } else if (DisplayUtil.matchesFileEnding(name, R.array.fileEndingText)) {
                icon = R.drawable.text;
            } else if (DisplayUtil.matchesFileEnding(name, R.array.fileEndingHTML)) {
                icon = R.drawable.html;
            }
            if (icon != 0) {
                Drawable drawable = getResources().getDrawable(icon);
                IconifiedText item = new IconifiedText(drawable, name, name);
                item.setIndex(i);
                items.add(item);
            }
        }
        Collections.sort(items, new NameComparator(this));
        findViewById(R.id.file_browser_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(R.id.file_browser_list);
        IconifiedTextAdapter adapter = new IconifiedTextAdapter(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getText().equals(current)) {
                listView.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IconifiedText item = items.get(position);
        FavoriteBook book = new FavoriteBook();
        book.setPath(archivePath);
        book.setChapterName(item.getText());
        book.setChapterIndex(item.getIndex());
        new BookShelfPanel(this).openBook(book);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
