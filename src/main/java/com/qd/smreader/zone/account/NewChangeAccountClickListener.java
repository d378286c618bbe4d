package com.qd.smreader.zone.account;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.share.platform.WeiboLoginHelper;

/**
 * The account chooser: the login page of the other platform, the store's own login, or the
 * name-and-password login of another account.
 */
final class NewChangeAccountClickListener implements View.OnClickListener {
    final NewChangeAccountActivity activity;

    NewChangeAccountClickListener(NewChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_back:
            activity.finish();
            break;
        case R.id.login_baidu:
            WeiboLoginHelper.showLoginDialog(activity);
            break;
        case R.id.login_shucheng:
            activity.startActivity(new Intent(activity, ChangeAccountActivity.class));
            break;
        case R.id.login_duoku:
            activity.startActivity(new Intent(activity, Account91LoginActivity.class));
            break;
        default:
            break;
        }
    }
}
