package com.qd.smreader.bookshelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Book covers: a memory cache of cover pictures, the covers that lie inside book files (taken out
 * into the cover cache), folder covers made of their books' covers, and a plain cover with the
 * book's name for a book without one.
 */
public final class CoverLoader {

    private static final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    CoverLoader() {
    }

    public static CoverLoader getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized Bitmap getBitmap(String key) {
        return bitmaps.get(key);
    }

    public synchronized void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmaps.put(key, bitmap);
        }
    }

    public synchronized void clear() {
        bitmaps.clear();
    }

    /** Whether the cover of the book is being taken out of its file right now. */
    public static boolean isLoading(String path) {
        return loading.contains(path);
    }

    public static boolean isCoverCached(String path) {
        return new File(BookFileUtils.getCoverPath(path)).isFile();
    }

    /** The picture a shelf item shows until its cover is there: a folder, or a plain book. */
    public Drawable getCoverDrawable(String path) {
        boolean folder = !TextUtils.isEmpty(path) && new File(path).isDirectory();
        return ApplicationInit.appContext.getResources()
                .getDrawable(folder ? R.drawable.folder : R.drawable.shelf_default_cover);
    }

    /** Whether the book can have a cover picture: one in the cover cache, or one in its file. */
    public boolean supportsCover(String path) {
        return !TextUtils.isEmpty(path) && (isCoverCached(path) || BookFileUtils.hasBuiltInCover(path));
    }

    /** Whether the book's cover is in the cover cache, taking it out of the book file if need be. */
    public boolean canLoadCover(String path) {
        return !TextUtils.isEmpty(path) && (isCoverCached(path) || extractCover(path));
    }

    /** A cover file, decoded once and then kept in memory. */
    public Bitmap decodeCover(File coverFile) {
        String key = coverFile.getAbsolutePath();
        Bitmap bitmap = getBitmap(key);
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(key, options);
            putBitmap(key, bitmap);
        }
        return bitmap;
    }

    /** The cached cover of a book, or null; fromCache false decodes the file again. */
    public Bitmap getCover(String path, boolean fromCache) {
        File coverFile = new File(BookFileUtils.getCoverPath(path));
        if (!coverFile.isFile()) {
            return null;
        }
        if (!fromCache) {
            synchronized (this) {
                bitmaps.remove(coverFile.getAbsolutePath());
            }
        }
        return decodeCover(coverFile);
    }

    /**
     * Takes the cover picture out of a book file (the image named "cover", else the first image of
     * an epub) into the cover cache; false when the book has none.
     */
    public boolean extractCover(String path) {
        if (!BookFileUtils.hasBuiltInCover(path) || !loading.add(path)) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            ZipEntry cover = null;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName().toLowerCase(Locale.getDefault());
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    if (cover == null || name.contains("cover")) {
                        cover = entry;
                    }
                    if (name.contains("cover")) {
                        break;
                    }
                }
            }
            if (cover == null) {
                return false;
            }
            InputStream in = zip.getInputStream(cover);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return false;
            }
            BookFileUtils.saveCover(bitmap, new File(BookFileUtils.getCoverPath(path)).getName().replace(".png", ""));
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        } finally {
            loading.remove(path);
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }
        }
    }

    /** The cache file of a folder's cover. */
    public String getFolderCoverPath(File folder, List<File> files, boolean create) {
        String path = BookFileUtils.getCoverPath(folder.getAbsolutePath());
        if (create) {
            new File(path).getParentFile().mkdirs();
        }
        return path;
    }

    /** Makes a folder's cover of the covers of its first four books, two by two. */
    public void buildFolderCover(File folder, List<File> files, boolean force) {
        String path = getFolderCoverPath(folder, files, true);
        if (!force && new File(path).isFile() && new File(path).lastModified() >= folder.lastModified()) {
            return;
        }
        int width = 240;
        int height = 320;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.rgb(0xE8, 0xE0, 0xD0));
        int margin = width / 16;
        int cellWidth = (width - margin * 3) / 2;
        int cellHeight = (height - margin * 3) / 2;
        for (int i = 0; i < files.size() && i < 4; i++) {
            String book = files.get(i).getAbsolutePath();
            Bitmap cover = load(book, files.get(i).getName(), cellWidth, cellHeight);
            int left = margin + (i % 2) * (cellWidth + margin);
            int top = margin + (i / 2) * (cellHeight + margin);
            canvas.drawBitmap(cover, null, new Rect(left, top, left + cellWidth, top + cellHeight), null);
        }
        try {
            BookFileUtils.saveCover(result, new File(path).getName().replace(".png", ""));
        } catch (IOException e) {
            Logger.e(e);
        }
    }

    /**
     * The cover of a book at the given size: its cached cover, else a plain cover showing the
     * name.
     */
    public Bitmap load(String path, String name, int width, int height) {
        String key = path + "_" + width + "x" + height;
        Bitmap bitmap = getBitmap(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        if (!TextUtils.isEmpty(path) && isCoverCached(path)) {
            Bitmap cover = BitmapFactory.decodeFile(BookFileUtils.getCoverPath(path));
            if (cover != null) {
                bitmap = Bitmap.createScaledBitmap(cover, width, height, true);
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(0x7A, 0x9E, 0x7E));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(10, width / 8));
            paint.setTextAlign(Paint.Align.CENTER);
            String text = TextUtils.isEmpty(name) ? "" : name;
            int perLine = Math.max(1, (int) (width * 0.8f / paint.getTextSize()));
            float y = height / 3f;
            for (int i = 0; i < text.length() && y < height; i += perLine) {
                canvas.drawText(text.substring(i, Math.min(text.length(), i + perLine)), width / 2f, y, paint);
                y += paint.getTextSize() * 1.3f;
            }
        }
        putBitmap(key, bitmap);
        return bitmap;
    }
}
