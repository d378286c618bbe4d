/*
 * Runs after a successful login started from the end page's comment entry, dispatching a fixed
 * reader action through NdActionDispatcher with the activity reached through the click listener as
 * its context.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class LoginDoneCallback
    implements LoginCallback
{
	final CommentEnterClickListener outer;

    LoginDoneCallback(CommentEnterClickListener loginclicklistener)
    {
        super();
        outer = loginclicklistener;
    }

    public final void logined()
    {
		NdActionDispatcher.readUserDo(outer.activity.activity, "ndaction:readuserdo(http://service.example/Service/Api.ashx?act=7001&id=1128501&restype=1&acttype=4,4)", "", null, null);
    }
}
