package com.qd.smreader.download;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ServiceController;
import com.qd.smreaderlib.util.Logger;

/**
 * The download panel: starts the download of the DownloadData it is given (extra
 * "download_data") in the download service and shows its progress until it ends.
 */
public class DownloadPanel extends BaseActivity {

    public static final String EXTRA_DATA = "download_data";

    /** The download this panel shows. */
    DownloadData task;
    ProgressBar progressBar;
    TextView progressText;

    private final DownloadServiceConnection connection = new DownloadServiceConnection() {
        @Override
        public void onBound() {
            try {
                getService().registerClient(new DownloadPanelListener(DownloadPanel.this));
                getService().download(task);
            } catch (Exception e) {
                Logger.error(e);
                finish();
            }
        }
    };
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = getIntent().getParcelableExtra(EXTRA_DATA);
        if (task == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_download_panel);
        ((TextView) findViewById(R.id.download_panel_title)).setText(task.getName());
        progressBar = (ProgressBar) findViewById(R.id.download_panel_progress);
        progressBar.setMax(1000);
        progressText = (TextView) findViewById(R.id.download_panel_percent);
        progressText.setText("0.0%");
        findViewById(R.id.download_panel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
            }
        });
        bound = ServiceController.getInstance().startAndBind(getApplicationContext(), DownloadManagerService.class,
                connection);
    }

    private void cancelDownload() {
        IDownloadService service = connection.getService();
        try {
            if (service != null) {
                service.cancelTask(task.getType(), task.getId());
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            try {
                getApplicationContext().unbindService(connection);
            } catch (Exception e) {
                Logger.error(e);
            }
            bound = false;
        }
        super.onDestroy();
    }
}
