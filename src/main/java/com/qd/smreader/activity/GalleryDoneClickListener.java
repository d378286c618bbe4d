package com.qd.smreader.activity;

import android.app.Activity;
import android.view.View;

final class GalleryDoneClickListener implements View.OnClickListener {
    
    final GalleryActivity activity;

    private GalleryDoneClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    GalleryDoneClickListener(GalleryActivity activity, byte marker) {
        this(activity);
    }
    
    /**
     * Keeps the current selection and reports RESULT_OK to whichever activity started the
     * gallery.
     */
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
