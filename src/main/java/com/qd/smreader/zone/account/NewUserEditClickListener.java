package com.qd.smreader.zone.account;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.R;

final class NewUserEditClickListener implements View.OnClickListener {
    final NewUserEditActivity activity;

    NewUserEditClickListener(NewUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_back:
            activity.finish();
            break;
        case R.id.head:
            if (activity.resultHelper != null) {
                activity.resultHelper.showDialog();
            }
            break;
        case R.id.nick_name:
            activity.startActivity(new Intent(activity, EditNameActivity.class));
            break;
        case R.id.gender:
            NewUserEditActivity.showGenderDialog(activity);
            break;
        default:
            break;
        }
    }
}
