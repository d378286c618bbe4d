/*
 * Handles ShowAllPhoto's cancel button. Unlike the album's cancel button, it reports RESULT_OK
 * after clearing the selection, so the result code alone does not show that the selection was
 * discarded.
 */
package com.qd.smreader.activity;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.util.SelectedPhotos;

final class ShowAllPhotoCancelClickListener implements View.OnClickListener {

    final ShowAllPhoto activity;

    private ShowAllPhotoCancelClickListener(ShowAllPhoto activity) {
        this.activity = activity;
    }

    ShowAllPhotoCancelClickListener(ShowAllPhoto activity, byte marker) {
        this(activity);
    }
    
    /**
     * Empties the shared selection, then reports RESULT_OK to the caller and closes.
     */
    public final void onClick(View v) {
        SelectedPhotos.selectedItems.clear();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
