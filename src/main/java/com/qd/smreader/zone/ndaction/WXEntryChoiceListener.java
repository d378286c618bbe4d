/*
 * Handles a Weixin share choice. After dismissing the dialog, item 0 shares to a chat session and
 * item 1 to the timeline, both passing the res_type, book_id and url params. Any other index only
 * dismisses.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;

import com.qd.smreader.wxapi.WeixinShare;

final class WXEntryChoiceListener implements android.content.DialogInterface.OnClickListener {

    private final ActionParams params;
    final WXEntryNdAction wxEntryAction;

    WXEntryChoiceListener(WXEntryNdAction wxentryndaction, ActionParams actionparams)
    {
        super();
        wxEntryAction = wxentryndaction;
        params = actionparams;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        switch(i)
        {
        // The default case is listed first but matches only indices other than 0 and 1.
        default:
            break;

        case 0:
            WeixinShare.getInstance(wxEntryAction.getActivity()).shareToSession(params.getParam("res_type"), params.getParam("book_id"), params.getParam("url"));
            break;

        case 1:
            WeixinShare.getInstance(wxEntryAction.getActivity()).shareToTimeline(params.getParam("res_type"), params.getParam("book_id"), params.getParam("url"));
            break;
        }
    }
}
