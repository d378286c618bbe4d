/*
 * Result listener that ignores successful pulls. On error it logs only the request id and discards
 * the error code and request params, so no other feedback is given.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreaderlib.util.Logger;

final class ErrorLogListener implements ResultListener
{

    final ReaduserdoNdAction readUserDoAction;

    ErrorLogListener(ReaduserdoNdAction readuserdondaction)
    {
        super();
        readUserDoAction = readuserdondaction;
    }
    
    @Override
    public final void onPulled(int i, Object obj, RequestParams requestparams)
    {}

    @Override
    public final void onError(int i, int j, RequestParams requestparams)
    {
        Logger.log(Integer.valueOf(i));
    }
}
