/*
 * Reports a failed archive or book parse and closes the viewer.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qd.smreader.R;

final class ViewerErrorHandler extends Handler {
    
    final ViewerActivity viewerActivity;

    ViewerErrorHandler(ViewerActivity activity) {
        this.viewerActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes -1, -2 and -3 select the unzip, EPUB and CHM failure texts; any other code shows
        // no toast.
        switch (msg.what) {
            case -1:
                Toast.makeText(viewerActivity, R.string.unzip_fail, Toast.LENGTH_LONG)
                        .show();
                break;
            case -2:
                Toast.makeText(viewerActivity, R.string.epub_parser_fail, Toast.LENGTH_LONG)
                        .show();
                break;
            case -3:
                Toast.makeText(viewerActivity, R.string.chm_parser_fail, Toast.LENGTH_LONG)
                        .show();
                break;
            default:
                break;
        }

        // Every message, known or not, hides the waiting indicator and finishes the activity, so
        // only failure codes may be sent here.
        viewerActivity.hideWaiting();
        viewerActivity.finish();
    }
}
