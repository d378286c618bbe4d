/*
 * Removes the photo on the current gallery page from the shared selection and updates the finish
 * label to the new count out of LimitConfig.running. Removing the only remaining page clears
 * everything, broadcasts data.broadcast.action and closes the gallery; otherwise the page is
 * dropped and the adapter rebuilt.
 */
package com.qd.smreader.activity;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.util.LimitConfig;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.util.StringResolver;

final class GalleryRemoveClickListener implements View.OnClickListener {

    final GalleryActivity activity;

    private GalleryRemoveClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    GalleryRemoveClickListener(GalleryActivity activity, byte marker) {
        this(activity);
    }
    
    public final void onClick(View v) {
        if (activity.pageViews.size() == 1) {
            SelectedPhotos.selectedItems.clear();
            SelectedPhotos.selectedCount = 0;
            activity.finishButton.setText(StringResolver.getString("finish") + "(" + SelectedPhotos.selectedItems.size() + "/" + LimitConfig.running + ")");
            activity.sendBroadcast(new Intent("data.broadcast.action"));
            activity.finish();
        } else {
            // The same currentPosition index is removed from selectedItems and pageViews, so the
            // two lists must line up; e.g. with 3 pages and page 1 showing, pages 0 and 2 remain
            // and the count becomes 2.
            SelectedPhotos.selectedItems.remove(activity.currentPosition);
            SelectedPhotos.selectedCount--;
            // Views are detached from the pager before the list shrinks and the adapter receives
            // the new list, so the rebuild from notifyDataSetChanged re-adds the pages from
            // scratch.
            activity.pager.removeAllViews();
            activity.pageViews.remove(activity.currentPosition);
            activity.adapter.setViews(activity.pageViews);
            activity.finishButton.setText(StringResolver.getString("finish") + "(" + SelectedPhotos.selectedItems.size() + "/" + LimitConfig.running + ")");
            activity.adapter.notifyDataSetChanged();
        }
    }

}
