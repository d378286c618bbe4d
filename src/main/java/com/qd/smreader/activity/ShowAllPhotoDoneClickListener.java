/*
 * Finishes ShowAllPhoto with RESULT_OK and keeps SelectedPhotos. The finish button is made
 * unclickable first, to block repeat taps while the activity closes.
 */
package com.qd.smreader.activity;

import android.app.Activity;
import android.view.View;

final class ShowAllPhotoDoneClickListener implements View.OnClickListener {

    final ShowAllPhoto activity;

    ShowAllPhotoDoneClickListener(ShowAllPhoto activity) {
        this.activity = activity;
    }
    
    public final void onClick(View view) {
        activity.finishButton.setClickable(false);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
