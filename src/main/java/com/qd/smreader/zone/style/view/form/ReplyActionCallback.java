/*
 * When the reply action succeeds, reloads the comment view's style layout, if it has one, so the
 * page is fetched again. A failure changes nothing.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.view.StyleLayout;

final class ReplyActionCallback implements ReadUserDoListener
{
    ReplyActionCallback(ReplyActionClickListener clicklistener)
    {
        owner = clicklistener;
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData data)
    {
        StyleLayout layout;

        layout = owner.view.getStyleLayout();
        if (layout != null)
        {
            layout.reload(true, true);
        }
    }

    @Override
    public final void onReadUserDoFail(NdActionData ndactiondata)
    {
    }

    final ReplyActionClickListener owner;
}
