/*
 * Opens the login screen from the sign button while the user is logged out. It does nothing once
 * the page has no activity.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.zone.sessionmanage.UserLoginActivity;

final class LoginClickListener implements View.OnClickListener {
    final RecommendSignPage page;

    LoginClickListener(RecommendSignPage page){
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        // 进行登录
        if (page.activity != null) {
            final Intent intent = new Intent(page.activity, UserLoginActivity.class);
            // onActivityResult matches this request code and fetches sign details if the user is
            // now logged in.
            page.activity.startActivityForResult(intent, 59768);
        }
    }
}
