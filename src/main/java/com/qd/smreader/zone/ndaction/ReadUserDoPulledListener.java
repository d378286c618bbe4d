/*
 * Result listener that turns a pulled NdActionData into a success or failure callback on the
 * action's listener. The listener is read at each call, so one set later is still used. Errors are
 * ignored, so the listener hears nothing when a pull fails.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * Passes each result straight to the listener by isActionNewStatus; a null
 * NdActionData or a missing listener is ignored.
 */
final class ReadUserDoPulledListener implements ResultListener
{

    final ReaduserdoNdAction readUserDoAction;

    ReadUserDoPulledListener(ReaduserdoNdAction readuserdondaction)
    {
        super();
        readUserDoAction = readuserdondaction;
    }
    
    @Override
    public final void onPulled(int i, Object obj, RequestParams requestparams)
    {
        // The cast assumes the pull yields NdActionData; any other result type would throw a
        // ClassCastException here.
        NdActionData ndactiondata = (NdActionData)obj;
        if(ndactiondata == null || readUserDoAction.listener == null)
            return;
        if(ndactiondata.isActionNewStatus)
            readUserDoAction.listener.onReadUserDoSuccess(ndactiondata);
        else
            readUserDoAction.listener.onReadUserDoFail(ndactiondata);
    }

    @Override
    public final void onError(int i, int j, RequestParams requestparams)
    {
    }
}
