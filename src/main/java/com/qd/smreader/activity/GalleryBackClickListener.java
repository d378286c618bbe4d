/*
 * Closes GalleryActivity without setting a result, so Android reports RESULT_CANCELED, and leaves
 * SelectedPhotos as it stands.
 */
package com.qd.smreader.activity;

import android.view.View;

final class GalleryBackClickListener implements View.OnClickListener {

    final GalleryActivity activity;

    private GalleryBackClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    GalleryBackClickListener(GalleryActivity activity, byte marker) {
        this(activity);
    }
    
    public final void onClick(View v) {
        activity.finish();
    }

}
