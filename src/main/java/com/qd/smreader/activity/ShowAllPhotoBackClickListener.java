/*
 * Closes ShowAllPhoto without setting a result, so Android reports RESULT_CANCELED; the stored
 * intent is kept, but the click does not read it.
 */
package com.qd.smreader.activity;

import android.content.Intent;
import android.view.View;

final class ShowAllPhotoBackClickListener implements View.OnClickListener {

    final ShowAllPhoto activity;
    Intent intent;

    public ShowAllPhotoBackClickListener(ShowAllPhoto activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    public final void onClick(View v) {
        activity.finish();
    }

}
