/*
 * Main-thread dispatcher for the viewer that drops every message while the activity's closed flag
 * is null or true. Code 2 starts a ViewerLoadThread, which runs loadContent off the main thread,
 * and code 1 then checks the outcome. All other codes go to onViewerMessage along with obj and the
 * data bundle.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

final class ViewerHandler extends Handler {
    
    final ViewerActivity viewerActivity;

    ViewerHandler(ViewerActivity activity, byte ignored) {
        this(activity);
    }

    private ViewerHandler(ViewerActivity activity) {
        this.viewerActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.viewerActivity.closed == null) {
            return;
        }
        // The flag is read while holding the flag object's lock, so messages that arrive after it
        // turns true are skipped.
        synchronized (this.viewerActivity.closed) {
            if (this.viewerActivity.closed) {
                return;
            }
        }
        switch (msg.what) {
            case 1:
                try {
                    // If content is ready, only the waiting indicator is hidden. If filePath is
                    // empty or names no existing file, an error naming fileName is shown and the
                    // viewer closes. If the file exists but content is not ready, nothing happens.
                    if (viewerActivity.isContentReady()) {
                        viewerActivity.hideWaiting();
                    } else if (TextUtils.isEmpty(viewerActivity.filePath) || !new File(viewerActivity.filePath).exists()) {
                        viewerActivity.hideWaiting();
                        String err = String.format(viewerActivity.getString(R.string.parse_error), viewerActivity.fileName);
                        Toast.makeText(viewerActivity, err, Toast.LENGTH_LONG).show();
                        viewerActivity.onParseError();
                        viewerActivity.finish();
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    viewerActivity.hideWaiting();
                    String err = String.format(viewerActivity.getString(R.string.parse_error), viewerActivity.filePath);
                    Toast.makeText(viewerActivity, err, Toast.LENGTH_LONG).show();
                    viewerActivity.onParseError();
                    viewerActivity.finish();
                }
                break;

            case 2:
                Thread loadThread = new ViewerLoadThread(this);
                loadThread.start();
                break;

            default:
                this.viewerActivity.onViewerMessage(msg.what, msg.obj, msg.getData());
        }
    }
}
