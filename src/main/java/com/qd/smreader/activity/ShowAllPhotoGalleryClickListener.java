/*
 * Opens GalleryActivity on the current selection from the full photo list. It works like the
 * album's gallery button, except that it tags the shared intent with position "2"; it uses request
 * code 100 and ignores the click when nothing is selected.
 */
package com.qd.smreader.activity;

import android.view.View;

import com.qd.smreader.util.SelectedPhotos;

final class ShowAllPhotoGalleryClickListener implements View.OnClickListener {
    
    final ShowAllPhoto activity;

    private ShowAllPhotoGalleryClickListener(ShowAllPhoto activity) {
        this.activity = activity;
    }

    ShowAllPhotoGalleryClickListener(ShowAllPhoto activity, byte marker) {
        this(activity);
    }

    public final void onClick(View view) {
        if (SelectedPhotos.selectedItems.size() > 0) {
            activity.intent.putExtra("position", "2");
            activity.intent.setClass(activity, GalleryActivity.class);
            activity.startActivityForResult(activity.intent, 100);
            return;
        }
    }

}
