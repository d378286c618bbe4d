/*
 * Result listener that logs the request id on both success and error. It ignores the returned
 * data, error code and request params, and drives no UI or follow-up action.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreaderlib.util.Logger;

final class LogAllListener implements ResultListener
{

    final ReaduserdoNdAction readUserDoAction;

    LogAllListener(ReaduserdoNdAction readuserdondaction)
    {
        super();
        readUserDoAction = readuserdondaction;
    }

    @Override
    public final void onPulled(int i, Object obj, RequestParams requestparams)
    {
        Logger.log(Integer.valueOf(i));
    }

    @Override
    public final void onError(int i, int j, RequestParams requestparams)
    {
        Logger.log(Integer.valueOf(i));
    }
}
