package com.qd.smreader.browser.filebrowser;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.browser.iconifiedText.IconifiedText;
import com.qd.smreader.browser.iconifiedText.IconifiedTextAdapter;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;
import com.qd.smreader.util.file.AssetCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The local file browser: walks the folders of the card showing folders and books. A tapped book
 * opens in its viewer; started with FromAddbook it is copied onto the shelf instead (the shelf's
 * folder), and the shelf shows it.
 */
public class FileBrowser extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** The folder of the reading-history backups, ending with a separator. */
    public static String backupDir = StoragePaths.getPath("/backup") + File.separator;

    private FileBrowserManager manager;
    private IconifiedTextAdapter adapter;
    private final ArrayList<IconifiedText> items = new ArrayList<IconifiedText>();
    private TextView pathView;
    private TextView emptyView;
    private File topDir;
    private File currentDir;
    private boolean fromAddBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_file_browser);
        manager = FileBrowserManager.getInstance(this);
        fromAddBook = getIntent().getBooleanExtra("FromAddbook", false);
        ((TextView) findViewById(R.id.file_browser_title)).setText(fromAddBook ? R.string.file_browser_add_title
                : R.string.file_browser_title);
        findViewById(R.id.file_browser_back).setOnClickListener(this);
        pathView = (TextView) findViewById(R.id.file_browser_path);
        emptyView = (TextView) findViewById(R.id.file_browser_empty);
        ListView listView = (ListView) findViewById(R.id.file_browser_list);
        adapter = new IconifiedTextAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        File storage = Environment.getExternalStorageDirectory();
        topDir = fromAddBook && storage != null && storage.isDirectory() ? storage : new File(StoragePaths.getRootPath());
        String start = getIntent().getStringExtra("Path");
        File startDir = !TextUtils.isEmpty(start) && new File(start).isDirectory() ? new File(start) : topDir;
        if (!startDir.getAbsolutePath().startsWith(topDir.getAbsolutePath())) {
            topDir = startDir;
        }
        showDir(startDir);
    }

    private void showDir(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        ArrayList<File> folders = new ArrayList<File>();
        ArrayList<File> files = new ArrayList<File>();
        FileBrowserManager.separateFiles(dir, manager.listFiles(dir, false, true), folders, files);
        ArrayList<IconifiedText> dirItems = new ArrayList<IconifiedText>();
        ArrayList<IconifiedText> fileItems = new ArrayList<IconifiedText>();
        FileBrowserManager.toFolderItems(folders, dirItems, topDir);
        FileBrowserManager.toFileItems(files, fileItems, topDir);
        items.clear();
        if (!dir.equals(topDir) && dir.getParentFile() != null) {
            items.add(new IconifiedText(getResources().getDrawable(R.drawable.folder), "..",
                    dir.getParentFile().getAbsolutePath()));
        }
        FileBrowserManager.mergeItems(items, dirItems, fileItems);
        adapter.setItems(items);
        emptyView.setVisibility(folders.isEmpty() && files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = new File(items.get(position).getInfo());
        if (file.isDirectory()) {
            showDir(file);
        } else if (fromAddBook) {
            addToShelf(file);
        } else {
            manager.openFile(file);
        }
    }

    /** Copies the book into the shelf's folder, a number added to a name already there. */
    private void addToShelf(File file) {
        File shelf = new File(StoragePaths.getRootPath());
        if (file.getAbsolutePath().startsWith(shelf.getAbsolutePath() + File.separator)) {
            Toast.makeText(this, getString(R.string.file_browser_already_added, file.getName()), Toast.LENGTH_SHORT).show();
            return;
        }
        shelf.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(shelf, name);
        for (int i = 1; target.exists(); i++) {
            target = new File(shelf, dot > 0 ? name.substring(0, dot) + "(" + i + ")" + name.substring(dot) : name + i);
        }
        try {
            AssetCopier.copy(new FileInputStream(file), target);
            setResult(RESULT_OK);
            Toast.makeText(this, getString(R.string.file_browser_added, target.getName()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Logger.e(e);
            target.delete();
            Toast.makeText(this, R.string.file_browser_add_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Back goes up one folder, and leaves at the top one. */
    private boolean goUp() {
        if (currentDir != null && !currentDir.equals(topDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_browser_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && goUp()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
