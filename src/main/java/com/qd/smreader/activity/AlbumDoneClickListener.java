/*
 * Handles the album's done button: it closes AlbumActivity with RESULT_OK and leaves
 * SelectedPhotos as it stands.
 */
package com.qd.smreader.activity;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.AnimRes;

final class AlbumDoneClickListener implements View.OnClickListener {
    
    final AlbumActivity activity;

    private AlbumDoneClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker value is not read; construction only stores the activity whose result is set and
     * which is finished.
     */
    AlbumDoneClickListener(AlbumActivity activity, byte marker) {
        this(activity);
    }

    /**
     * Reports RESULT_OK and closes the album, using the app's enter and exit animations.
     */
    public final void onClick(View view) {
        activity.overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
