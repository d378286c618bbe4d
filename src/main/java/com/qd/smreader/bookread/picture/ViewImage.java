package com.qd.smreader.bookread.picture;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

import java.io.File;

/**
 * The picture viewer: pages through the pictures of the list behind the intent's uri (one picture
 * file, or the rows of a media query), with double-tap zoom, drag and a fling to the next or
 * previous picture. The picture before and after the shown one are loaded ahead. With the
 * "slideshow" extra the pictures follow each other by themselves; the delete key deletes the
 * shown picture after asking.
 */
public class ViewImage extends BaseActivity {
    /** The load order around the current page: the page itself, then after, then before. */
    static final int[] directionSigns = { 0, 1, -1 };
    private static final long SLIDE_INTERVAL = 2500L;

    ImageList imageSource;
    int currentIndex;
    /** 1 the slide show goes forward, -1 backward. */
    int slideDirection = 1;
    /** Slots 0, 1 and 2 hold the pages before, at and after the current one; 1 is shown. */
    final ImageViewTouch[] pageImages = new ImageViewTouch[3];
    private final Handler uiHandler = new ViewImageHandler(this);
    private final CountdownCallback pageCallback = new ViewImageCallback(this);
    private final Runnable autoPlayTask = new ViewImageAutoPlayTask(this);
    private boolean slideShowRunning;
    /** The page slot 1 holds; -1 before the first. */
    private int shownIndex = -1;
    /** Counts the loads; a load that is no longer the last one drops its pictures. */
    private volatile int loadGeneration;

    /** Each message steps the slide show once more, after the interval. */
    final Handler slideShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (slideShowRunning) {
                postDelayed(autoPlayTask, SLIDE_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        for (int i = 0; i < pageImages.length; i++) {
            pageImages[i] = new ImageViewTouch(this);
            pageImages[i].setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
            root.addView(pageImages[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pageImages[1].bringToFront();
        setContentView(root);

        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra("absolutePath");
        if (uri == null && path != null) {
            uri = Uri.fromFile(new File(path));
        }
        if (uri == null) {
            finish();
            return;
        }
        try {
            imageSource = new ImageSourceFactory().makeImageList(this, uri, getIntent().getType(),
                    getIntent().getIntExtra("sort", 2), getIntent().getStringExtra("bucketId"));
        } catch (RuntimeException e) {
            imageSource = null;
        }
        if (imageSource == null || imageSource.getCount() == 0) {
            finish();
            return;
        }
        moveToPage(Math.min(Math.max(getIntent().getIntExtra("index", 0), 0), imageSource.getCount() - 1));
        if (getIntent().getBooleanExtra("slideshow", false)) {
            slideShowRunning = true;
            slideShowHandler.sendEmptyMessage(0);
        }
    }

    /** Steps to the next picture of the slide show, round the ends. */
    final void advanceSlideShow() {
        int count = imageSource.getCount();
        if (count > 0) {
            currentIndex = (currentIndex + (slideDirection < 0 ? -1 : 1) + count) % count;
        }
    }

    /**
     * Shows the page at the index. A step of one page moves the loaded pictures along the slots;
     * any other jump drops them. The slots still empty are then loaded.
     */
    final void moveToPage(int index) {
        int count = imageSource.getCount();
        if (index < 0 || index >= count) {
            return;
        }
        int step = index - shownIndex;
        if (step == 1) {
            pageImages[0].setImageBitmapResetBase(pageImages[1].displayedBitmap, true, true);
            pageImages[1].setImageBitmapResetBase(pageImages[2].displayedBitmap, true, true);
            pageImages[2].setImageBitmapResetBase(null, true, true);
        } else if (step == -1) {
            pageImages[2].setImageBitmapResetBase(pageImages[1].displayedBitmap, true, true);
            pageImages[1].setImageBitmapResetBase(pageImages[0].displayedBitmap, true, true);
            pageImages[0].setImageBitmapResetBase(null, true, true);
        } else if (step != 0) {
            for (ImageViewTouch image : pageImages) {
                image.setImageBitmapResetBase(null, true, true);
            }
        }
        currentIndex = index;
        shownIndex = index;
        loadPages(index);
    }

    /** Loads, off the main thread, the pictures of the slots that have none, in the callback's order. */
    private void loadPages(final int index) {
        final int generation = ++loadGeneration;
        final int[] order = pageCallback.loadOrder();
        final boolean[] wanted = new boolean[order.length];
        final int count = imageSource.getCount();
        for (int i = 0; i < order.length; i++) {
            int page = index + order[i];
            wanted[i] = page >= 0 && page < count && pageCallback.needsBitmap(order[i]);
        }
        new Thread("view-image") {
            @Override
            public void run() {
                for (int i = 0; i < order.length; i++) {
                    if (!wanted[i] || generation != loadGeneration) {
                        continue;
                    }
                    ImageItem item = imageSource.getImageAt(index + order[i]);
                    final Bitmap bitmap = item != null ? item.getThumbnail() : null;
                    final int position = order[i];
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == loadGeneration) {
                                pageCallback.onBitmapLoaded(position, bitmap, true);
                            }
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == loadGeneration) {
                            pageCallback.completed();
                        }
                    }
                });
            }
        }.start();
    }

    private void stopSlideShow() {
        slideShowRunning = false;
        slideShowHandler.removeCallbacks(autoPlayTask);
        slideShowHandler.removeMessages(-1);
        slideShowHandler.removeMessages(0);
        slideShowHandler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && imageSource != null) {
            stopSlideShow();
            new CustomDialogBuilder(this).setMessage(R.string.view_image_delete_hint)
                    .setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            uiHandler.post(new ViewImageDeleteTask(ViewImage.this));
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        stopSlideShow();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopSlideShow();
        loadGeneration++;
        if (imageSource != null) {
            imageSource.close();
        }
        super.onDestroy();
    }

    /**
     * A page of the viewer: a tap stops the slide show, a double tap zooms in or back, a drag moves
     * a zoomed picture and a fling turns the page.
     */
    static final class ImageViewTouch extends ImageViewTouchBase {
        private final ViewImage owner;
        private final GestureDetector detector;

        ImageViewTouch(ViewImage owner) {
            super(owner);
            this.owner = owner;
            this.detector = new GestureDetector(owner, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    ImageViewTouch.this.owner.stopSlideShow();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (getScale() > 1f) {
                        panBy(-dx, -dy);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (getScale() <= 1f && Math.abs(vx) > Math.abs(vy)) {
                        ViewImage viewer = ImageViewTouch.this.owner;
                        viewer.moveToPage(viewer.currentIndex + (vx < 0 ? 1 : -1));
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }
}
