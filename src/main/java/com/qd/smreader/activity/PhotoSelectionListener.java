/*
 * Reacts to a photo being checked or unchecked in ShowAllPhoto's grid. It enforces the
 * LimitConfig.running cap on the shared SelectedPhotos list, shows or hides the button passed with
 * the toggle, updates the finish label, and then calls the activity's updateSelection.
 */
package com.qd.smreader.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qd.smreader.adapter.SelectionCallback;
import com.qd.smreader.util.LimitConfig;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.util.StringResolver;

final class PhotoSelectionListener implements SelectionCallback {

    final ShowAllPhoto activity;

    PhotoSelectionListener(ShowAllPhoto activity) {
        this.activity = activity;
    }

    public final void onSelectionChanged(ToggleButton togglebutton, int i, boolean flag, Button button) {
        // A check beyond the cap is undone: with running 9 and 9 already chosen, a tenth check
        // unchecks the toggle, hides its button and shows a toast, leaving the list and label
        // unchanged. Unchecking is allowed at any count.
        if (SelectedPhotos.selectedItems.size() >= LimitConfig.running && flag) {
            button.setVisibility(View.GONE);
            togglebutton.setChecked(false);
            Toast.makeText(activity, StringResolver.getString("only_choose_num"), 200).show();
            return;
        } else {
            if (flag) {
                button.setVisibility(View.VISIBLE);
                // The photo is taken from the static ShowAllPhoto.dataList at index i, and the
                // removal below looks up that same entry; the label then reads the finish text
                // plus a count such as (4/9).
                SelectedPhotos.selectedItems.add(ShowAllPhoto.dataList.get(i));
                activity.finishButton.setText(StringResolver.getString("finish") + "(" + SelectedPhotos.selectedItems.size() + "/" + LimitConfig.running + ")");
            } else {
                button.setVisibility(View.GONE);
                SelectedPhotos.selectedItems.remove(ShowAllPhoto.dataList.get(i));
                activity.finishButton.setText(StringResolver.getString("finish") + "(" + SelectedPhotos.selectedItems.size() + "/" + LimitConfig.running + ")");
            }
            activity.updateSelection();
            return;
        }
    }

}
