/*
 * Handles a click on a commenter's avatar. The login gate checks the login, and once the user is
 * logged in, UserDetailLoginCallback opens that user's detail page; a statistics event is logged
 * with the click. Nothing happens unless DisplayUtil.isFastClick, keyed by the view's hash code
 * with a window of 1000, returns true.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginGate;

final class UserAvatarClickListener implements View.OnClickListener
{
    private final String userId;
    private final String userName;
    private final String userPic;

    UserAvatarClickListener(StyleCommentFormView form, String userId, String userName, String userPic)
    {
        view = form;
        this.userId = userId;
        this.userName = userName;
        this.userPic = userPic;
    }

    @Override
    public final void onClick(View v)
    {
        if (DisplayUtil.isFastClick(v.hashCode(), 1000))
        {
            LoginGate.getInstance().checkLogin(view.getHostActivity(), new UserDetailLoginCallback(this, userId, userName, userPic));
            StatisticsHelper.log(v.getContext(), 50500, "好友个人中心入口_点击书籍评论区头像查看");
        }
    }

    final StyleCommentFormView view;
}
