package com.qd.smreader.bookread.text;

import android.content.DialogInterface;
import com.qd.smreader.util.AudioHelper;

/**
 * Reads aloud although other audio is playing: dialog 457 starts reading from the menu, 458
 * the automatic start.
 */
final class AudioConfirmListener implements DialogInterface.OnClickListener {
    private final TextViewerActivity activity;
    private final int id;

    AudioConfirmListener(TextViewerActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AudioHelper.prepare();
        if (id == 457) {
            TextViewerActivity.beginListen(activity);
        } else {
            activity.startListening();
        }
    }
}
