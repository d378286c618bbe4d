package com.qd.smreader.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qd.smreader.activity.ImageItem;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The photos of the device for the photo picker: all of them, newest first, and grouped by the
 * folder (album) they are in.
 */
public final class AlbumUtil {
    /** Every photo. */
    public static final ArrayList<ImageItem> allImages = new ArrayList<ImageItem>();
    /** The photos of each album, by album name. */
    public static final LinkedHashMap<String, ArrayList<ImageItem>> albums = new LinkedHashMap<String, ArrayList<ImageItem>>();

    private AlbumUtil() {
    }

    /** Reads the photos of the device again. */
    public static synchronized void prepare(Context context) {
        allImages.clear();
        albums.clear();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String album = cursor.getString(1);
                ImageItem item = new ImageItem(path);
                allImages.add(item);
                ArrayList<ImageItem> list = albums.get(album);
                if (list == null) {
                    list = new ArrayList<ImageItem>();
                    albums.put(album, list);
                }
                list.add(item);
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
