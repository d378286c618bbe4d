/*
 * Click listener for a preferential center row's button area. It takes the PreferentialInfo that
 * PreferentialAdapter put in the view's tag and passes it, with the activity, to the static
 * handleItemClick.
 */
package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.protocol.PreferentialInfo;

class PreferentialItemClickListener implements View.OnClickListener {
    final i91PayPreferentialCenterActivity activity;

    PreferentialItemClickListener(i91PayPreferentialCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferentialInfo item = (PreferentialInfo) view.getTag();
        i91PayPreferentialCenterActivity.handleItemClick(activity, item);
    }
}
