package com.qd.smreader.bookread.ndz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.bookread.text.TextViewerActivity;

/**
 * Opens an NDZ/QDZ book: at the chapter last read when the bundle names one, otherwise at its
 * table of contents.
 */
public final class NdzOpener {
    private NdzOpener() {
    }

    public static void open(Activity activity, Bundle bundle) {
        String path = bundle.getString("absolutePath");
        String chapter = bundle.getString("chapterName");
        Intent intent;
        if (!TextUtils.isEmpty(chapter) && NdzFileInfo.listEntries(path).contains(chapter)
                && NdzFileInfo.getEntryType(path, chapter) == NdzFileInfo.TYPE_TEXT) {
            intent = new Intent(activity, TextViewerActivity.class);
            bundle.putStringArrayList("chaptersList", NdzFileInfo.listEntries(path));
        } else {
            intent = new Intent(activity, NDZContents.class);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void open(Activity activity, String path) {
        Intent intent = new Intent(activity, NDZContents.class);
        intent.putExtra("absolutePath", path);
        activity.startActivity(intent);
    }
}
