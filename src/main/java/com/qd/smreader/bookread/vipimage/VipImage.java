package com.qd.smreader.bookread.vipimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndz.NdzFileInfo;
import com.qd.smreader.bookread.text.ViewerActivity;
import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.browser.compressfile.CompressFileFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one picture of a book, fitted to the screen, with pinch and double-tap zoom. When the
 * picture belongs to a series (the pictures of a folder, of an archive, of an NDZ book) a fling
 * left or right shows the next or previous one.
 */
public class VipImage extends BaseActivity {
    private static final float MAX_SCALE = 4f;

    private ImageView imageView;
    private TextView pageView;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private float baseScale = 1f;
    private float scale = 1f;

    /** The series: file paths, or entry names of the archive or NDZ book. */
    private ArrayList<String> series;
    private int position;
    private String archivePath;
    private boolean ndz;
    private CompressFile archive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a fling to the right goes back a picture instead of closing the viewer
        disableFlingExit();
        setContentView(R.layout.layout_vip_image);
        imageView = (ImageView) findViewById(R.id.vip_image);
        pageView = (TextView) findViewById(R.id.vip_image_page);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        readSeries(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > baseScale * 1.01f) {
                    fit();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > baseScale * 1.01f) {
                    matrix.postTranslate(-dx, -dy);
                    keepInView();
                    imageView.setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (scale <= baseScale * 1.01f && Math.abs(vx) > Math.abs(vy) && series != null) {
                    show(vx < 0 ? position + 1 : position - 1);
                    return true;
                }
                return false;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (!scaleDetector.isInProgress()) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    private void readSeries(Bundle extras) {
        String path = extras.getString("absolutePath");
        String from = extras.getString("from");
        if ("NDZ".equals(from) && extras.getStringArrayList("chaptersList") != null) {
            ndz = true;
            archivePath = extras.getString("ndzpath");
            series = new ArrayList<String>();
            for (String entry : extras.getStringArrayList("chaptersList")) {
                if (NdzFileInfo.getEntryType(archivePath, entry) == NdzFileInfo.TYPE_IMAGE) {
                    series.add(entry);
                }
            }
            position = Math.max(0, series.indexOf(extras.getString("chapterName")));
        } else if (extras.getString("compressFileAbsolutePath") != null && extras.getStringArrayList("filePathList") != null) {
            archivePath = extras.getString("compressFileAbsolutePath");
            series = new ArrayList<String>();
            for (String entry : extras.getStringArrayList("filePathList")) {
                if (ViewerActivity.matchesFileEnding(entry, new int[] {R.array.fileEndingImage})) {
                    series.add(entry);
                }
            }
            position = Math.max(0, series.indexOf(extras.getString("chapterName")));
        } else if (extras.getStringArrayList("fileList") != null) {
            series = extras.getStringArrayList("fileList");
            position = Math.max(0, series.indexOf(path));
        }
        if (series == null || series.isEmpty()) {
            series = null;
            showFile(path);
        } else {
            show(position);
        }
    }

    /** Shows picture i of the series; outside the series nothing changes. */
    private void show(int i) {
        if (i < 0 || i >= series.size()) {
            return;
        }
        position = i;
        String entry = series.get(i);
        String file;
        if (archivePath == null) {
            file = entry;
        } else if (ndz) {
            file = NdzFileInfo.extract(archivePath, entry);
        } else {
            if (archive == null) {
                archive = CompressFileFactory.create(archivePath);
            }
            file = archive != null && archive.extract(entry, false) ? CompressFile.getTempPath(entry) : null;
        }
        // the number first: a picture that cannot be read says so instead
        pageView.setText((i + 1) + "/" + series.size());
        showFile(file);
    }

    private void showFile(String path) {
        if (bitmap != null) {
            imageView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        if (path != null && new File(path).isFile()) {
            bitmap = decode(path);
        }
        if (bitmap == null) {
            pageView.setText(R.string.parse_error);
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                fit();
            }
        });
    }

    /** Decodes the picture no larger than twice the screen, to save memory. */
    private Bitmap decode(String path) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= dm.widthPixels * 2 || options.outHeight / (sample * 2) >= dm.heightPixels * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Fits the whole picture in the view, centred. */
    private void fit() {
        if (bitmap == null || imageView.getWidth() == 0) {
            return;
        }
        float vw = imageView.getWidth();
        float vh = imageView.getHeight();
        baseScale = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        scale = baseScale;
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((vw - bitmap.getWidth() * scale) / 2f, (vh - bitmap.getHeight() * scale) / 2f);
        imageView.setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        if (bitmap == null) {
            return;
        }
        float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, x, y);
        keepInView();
        imageView.setImageMatrix(matrix);
    }

    /** Keeps the picture from leaving the view: centred when smaller, edge to edge when larger. */
    private void keepInView() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float vw = imageView.getWidth();
        float vh = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDestroy() {
        imageView.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
