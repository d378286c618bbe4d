package com.qd.smreader.bookread.pdf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/**
 * Shows a PDF book page by page with the platform's PDF renderer; a fling left or right turns the
 * page. The shelf offers it through an install dialog (the renderer needs no plug-in, so agreeing
 * opens the book) and an update dialog.
 */
public class PdfViewActivity extends Activity {
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private ImageView pageView;
    private TextView pageNumber;
    private Bitmap bitmap;
    private int page;

    public static void open(Activity activity, String path, int page) {
        Intent intent = new Intent(activity, PdfViewActivity.class);
        intent.putExtra("absolutePath", path);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    public static Dialog createInstallDialog(final Activity activity, final String path, final int page) {
        return new CustomDialogBuilder(activity).setTitle(R.string.pdf_open_title).setMessage(R.string.pdf_open_hint)
                .setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        open(activity, path, page);
                    }
                }).setNegativeButton(R.string.cancel, null).create();
    }

    public static Dialog createUpdateDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new CustomDialogBuilder(activity).setTitle(R.string.pdf_open_title).setMessage(R.string.pdf_update_hint)
                .setPositiveButton(R.string.common_btn_confirm, listener).setNegativeButton(R.string.cancel, listener)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.DKGRAY);
        pageView = new ImageView(this);
        root.addView(pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        pageNumber = new TextView(this);
        pageNumber.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
        root.addView(pageNumber, numberParams);
        setContentView(root);
        try {
            descriptor = ParcelFileDescriptor.open(new File(getIntent().getStringExtra("absolutePath")),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Throwable e) {
            // a host without the platform's native PDF library fails here with a LinkageError
            Logger.error(e);
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    showPage(vx < 0 ? page + 1 : page - 1);
                    return true;
                }
                return false;
            }
        });
        pageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event) || true;
            }
        });
        showPage(getIntent().getIntExtra("page", 0));
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        page = index;
        PdfRenderer.Page pdfPage = renderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) ((long) width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
        Bitmap next = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        next.eraseColor(Color.WHITE);
        pdfPage.render(next, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        pageView.setImageBitmap(next);
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = next;
        pageNumber.setText((index + 1) + "/" + renderer.getPageCount());
    }

    @Override
    protected void onDestroy() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        super.onDestroy();
    }
}
