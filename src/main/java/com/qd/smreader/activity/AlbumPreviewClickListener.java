/*
 * Opens ImageFile from the album by retargeting AlbumActivity's stored intent, so any extras
 * already on it go along; no result is requested.
 */
package com.qd.smreader.activity;

import android.view.View;

final class AlbumPreviewClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    private AlbumPreviewClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    AlbumPreviewClickListener(AlbumActivity activity, byte marker) {
        this(activity);
    }
    
    public final void onClick(View view) {
        activity.intent.setClass(activity, ImageFile.class);
        activity.startActivity(activity.intent);
    }

}
