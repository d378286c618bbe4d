/*
 * Receives a Boolean result and starts the app upgrade from the owning action's activity only when
 * the value is non-null and true. Null or false does nothing.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreaderlib.parser.ndb.ValueCallback;

final class AutoUpgradeResultListener extends ValueCallback
{

    final AutoUpGradeNdAction autoUpgradeAction;

    AutoUpgradeResultListener(AutoUpGradeNdAction autoupgradendaction)
    {
        super();
        autoUpgradeAction = autoupgradendaction;
    }

    @Override
    public final void onResult(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        if(boolean1 != null && boolean1.booleanValue())
            com.qd.smreader.util.UpgradeUtil.startUpgrade(autoUpgradeAction.getActivity());
    }
}
