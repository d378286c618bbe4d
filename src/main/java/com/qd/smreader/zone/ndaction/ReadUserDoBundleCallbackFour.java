/*
 * Action callback that takes "action_data" from the bundle and hands it to the action's listener
 * as a success, or hands null when the entry is not NdActionData. It does nothing without both a
 * listener and a bundle.
 */
package com.qd.smreader.zone.ndaction;

import android.os.Bundle;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.ActionCallback;

import java.io.Serializable;

final class ReadUserDoBundleCallbackFour implements ActionCallback
{

    final ReaduserdoNdAction action;

    ReadUserDoBundleCallbackFour(ReaduserdoNdAction readuserdondaction)
    {
        super();
        action = readuserdondaction;
    }

    @Override
    public final Object call(Bundle bundle)
    {
        if(action.listener != null && bundle != null)
        {
            Object obj = bundle.getSerializable("action_data");
            // The null check on the cast value plus the instanceof test means a wrong type reaches
            // the listener as null rather than throwing.
            action.listener.onReadUserDoSuccess(((Serializable) (obj)) == null || !(obj instanceof NdActionData) ? null : (NdActionData)obj);
        }
        return null;
    }
}
