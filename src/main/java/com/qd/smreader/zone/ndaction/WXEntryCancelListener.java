/*
 * Dialog button handler that only dismisses its dialog, ignoring the button index and the stored
 * action.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;

final class WXEntryCancelListener implements android.content.DialogInterface.OnClickListener {

    final WXEntryNdAction wxEntryAction;

    WXEntryCancelListener(WXEntryNdAction wxentryndaction)
    {
        super();
        wxEntryAction = wxentryndaction;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
