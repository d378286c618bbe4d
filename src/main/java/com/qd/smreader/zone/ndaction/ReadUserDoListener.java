/*
 * Two callbacks for a read-user action, one for success and one for failure, each given the
 * NdActionData.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.netprotocol.NdActionData;

public interface ReadUserDoListener
{
    public abstract void onReadUserDoSuccess(NdActionData ndactiondata);
    public abstract void onReadUserDoFail(NdActionData ndactiondata);
}
