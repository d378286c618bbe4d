package com.qd.miniserver;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * The Wi-Fi transfer screen: shows the address to open in a browser of the same Wi-Fi, and lists
 * the files received. Books go into the shelf's folder, fonts ("fromTypeFace") into the fonts
 * folder. The screen's result is OK once a file came.
 */
public class FileTransferActivity extends BaseActivity implements View.OnClickListener, MiniServer.Listener {

    private TextView addressView;
    private TextView receivedView;
    private final StringBuilder received = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_file_transfer);
        addressView = (TextView) findViewById(R.id.file_transfer_address);
        receivedView = (TextView) findViewById(R.id.file_transfer_received);
        findViewById(R.id.file_transfer_back).setOnClickListener(this);
        boolean fonts = getIntent().getBooleanExtra("fromTypeFace", false);
        File target = new File(fonts ? StoragePaths.getPath("/fonts") : StoragePaths.getRootPath());
        String address = MiniServerManager.getLocalAddress(this);
        try {
            int port = MiniServerManager.getInstance().startServer(target, this);
            if (address != null) {
                addressView.setText(getString(R.string.file_transfer_address, "http://" + address + ":" + port + "/"));
            } else {
                addressView.setText(R.string.file_transfer_no_wifi);
            }
        } catch (IOException e) {
            Logger.e(e);
            addressView.setText(R.string.file_transfer_failed);
        }
    }

    @Override
    public void onFileReceived(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                received.append(file.getName()).append('\n');
                receivedView.setText(getString(R.string.file_transfer_received, received.toString()));
                setResult(RESULT_OK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        MiniServerManager.getInstance().stopServer();
        super.onDestroy();
    }
}
