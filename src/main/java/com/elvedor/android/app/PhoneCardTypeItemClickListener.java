/*
 * Handles taps on the phone card type grid by keeping one cell selected, enabling the next button
 * and saving the index under phonecardtype.
 */
package com.elvedor.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.elvedor.android.util.PreferenceUtil;

class PhoneCardTypeItemClickListener implements AdapterView.OnItemClickListener {
    final i91PayPhoneCardRechargeActivity activity;

    PhoneCardTypeItemClickListener(i91PayPhoneCardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative selectedPosition means nothing was chosen yet. Moving from 2 to 5 unselects
        // 2, while tapping 5 again only reselects it.
        if (activity.selectedPosition >= 0 && activity.selectedPosition != position) {
            activity.typeGrid.unselectItem(activity.selectedPosition);
        }
        activity.selectedPosition = position;
        activity.typeGrid.selectItem(activity.selectedPosition);
        activity.nextButton.setEnabled(true);
        PreferenceUtil.save("phonecardtype", activity.selectedPosition);
    }
}
