/*
 * Handles the album's cancel button: it empties the shared SelectedPhotos list and closes
 * AlbumActivity, so the caller gets the cancel result and no selection.
 */
package com.qd.smreader.activity;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.util.SelectedPhotos;

final class AlbumCancelClickListener implements View.OnClickListener {
    
    final AlbumActivity activity;

    private AlbumCancelClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker value is not read; this constructor only stores the activity through the private
     * one.
     */
    AlbumCancelClickListener(AlbumActivity activity, byte marker) {
        this(activity);
    }

    /**
     * Empties the whole shared selection, then reports RESULT_CANCELED, unlike the done
     * button's RESULT_OK.
     */
    public final void onClick(View view) {
        SelectedPhotos.selectedItems.clear();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
