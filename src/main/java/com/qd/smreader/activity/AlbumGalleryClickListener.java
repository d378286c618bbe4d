/*
 * Opens GalleryActivity to review the chosen photos, using AlbumActivity's own intent tagged with
 * position "1" and request code 100; with an empty selection the click does nothing.
 */
package com.qd.smreader.activity;

import android.view.View;

import com.qd.smreader.util.SelectedPhotos;

final class AlbumGalleryClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    private AlbumGalleryClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    AlbumGalleryClickListener(AlbumActivity activity, byte marker) {
        this(activity);
    }

    public final void onClick(View view) {
        if (SelectedPhotos.selectedItems.size() > 0) {
            // The extra is put on the activity's stored intent, so it stays on that intent for
            // later launches such as the preview button.
            activity.intent.putExtra("position", "1");
            activity.intent.setClass(activity, GalleryActivity.class);
            activity.startActivityForResult(activity.intent, 100);
        }
    }

}
