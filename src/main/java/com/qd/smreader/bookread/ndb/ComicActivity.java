package com.qd.smreader.bookread.ndb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.browser.compressfile.CompressExtractor;
import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.browser.compressfile.RarCompressFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Opens a comic book (.cbz, a zip of pictures, or .cbr, a rar of them) given as the intent's
 * file address: its pictures, in name order, are shown one by one in the picture viewer.
 */
public class ComicActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String path = data == null ? null : data.getPath();
        ArrayList<String> pictures = new ArrayList<String>();
        if (path != null) {
            CompressFile archive = path.toLowerCase(Locale.getDefault()).endsWith(".cbr")
                    ? new RarCompressFile(path) : new CompressExtractor(path);
            ArrayList<String> entries = archive.getFileList();
            if (entries != null) {
                pictures.addAll(entries);
            }
        }
        Collections.sort(pictures);
        if (pictures.isEmpty()) {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, VipImage.class);
            intent.putExtra("absolutePath", path);
            intent.putExtra("compressFileAbsolutePath", path);
            intent.putExtra("chapterName", pictures.get(0));
            intent.putStringArrayListExtra("filePathList", pictures);
            intent.putExtra("from", "RARBrowser");
            startActivity(intent);
        }
        finish();
    }
}
