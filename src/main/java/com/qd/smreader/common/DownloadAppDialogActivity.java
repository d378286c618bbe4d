/*
 * Shows the cancel-download confirmation dialog in a window 85% of the display width, and keeps
 * DownloadManagerService bound while the activity lives. onCreate reads the id, type, idstr and
 * path extras, then requests dialog 0, which onCreateDialog builds with confirm and cancel
 * listeners that receive this activity. onResume starts and binds the service once, guarded by
 * bound. onDestroy unbinds, passing whether DownloadDataManager reports no active downloads as the
 * last argument.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.download.DownloadManagerService;
import com.qd.smreader.download.IDownloadService;

public class DownloadAppDialogActivity extends Activity {
    int resourceId;
    int resourceType;
    String idStr;
    IDownloadService downloadController = null;
    private ServiceConnection serviceConnection = new DownloadConnection(this);
    /**
     * Guards against a second bind, since onResume runs again after every pause; onDestroy unbinds
     * only when a bind was made.
     */
    private boolean bound;
    String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: on a 720-pixel-wide display the window becomes (int)(720 × 0.85) = 612 pixels
        // wide.
        lp.width = (int) (display.getWidth() * 0.85f);
        getWindow().setAttributes(lp);
        // Missing int extras default to 0, and missing string extras leave idStr and filePath
        // null.
        resourceId = getIntent().getIntExtra("id", 0);
        resourceType = getIntent().getIntExtra("type", 0);
        idStr = getIntent().getStringExtra("idstr");
        filePath = getIntent().getStringExtra("path");
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // 取消下载确认框
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.download_title)
                       .setMessage("是否取消下载？")
                       .setPositiveButton(R.string.common_btn_confirm, new ConfirmDownloadListener(this))
                       .setNegativeButton(R.string.cancel, new CancelDownloadListener(this));
                return builder.create();
            }
        }
        return super.onCreateDialog(resourceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!bound) {
            ServiceController.getInstance().startAndBind(getApplicationContext(), DownloadManagerService.class,
                    serviceConnection);
            bound = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bound) {
            ServiceController.getInstance().unbindAndStop(getApplication(), DownloadManagerService.class,
                    serviceConnection, !DownloadDataManager.hasActiveDownloads());
            bound = false;
        }
    }

}
