/*
 * Dialog button handler that cancels its dialog and does nothing else, whichever button index it
 * receives.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;

final class RechargeCancelListener implements android.content.DialogInterface.OnClickListener {

    final RechargePandaCoinNdAction action;

    RechargeCancelListener(RechargePandaCoinNdAction rechargepandacoinndaction)
    {
        super();
        action = rechargepandacoinndaction;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
