/*
 * Click listener for a row's button area. It reads the PreferentialInfo that PersonalCenterAdapter
 * stored in the clicked view's tag and passes it, with the activity, to the static
 * handleItemClick.
 */
package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.protocol.PreferentialInfo;

class PersonalCenterItemClickListener implements View.OnClickListener {
    final i91PayPersonalCenterActivity activity;

    PersonalCenterItemClickListener(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferentialInfo item = (PreferentialInfo) view.getTag();
        i91PayPersonalCenterActivity.handleItemClick(activity, item);
    }
}
