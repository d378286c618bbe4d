/*
 * Result listener for a read-user action of a given FrameUserDoType. On result state 10000 it
 * reports success or failure to the action's listener and, for sign-in, refreshes the session. It
 * then shows the server message, or the error message for other states, as a toast. The toast is
 * skipped when the text is empty or when a sign-in result carries sign info.
 */
package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.netprotocol.NdActionData;
import com.qd.netprotocol.NdDataConst.FrameUserDoType;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreaderlib.util.Logger;

final class ReadUserDoResultListener implements ResultListener
{

    final ReaduserdoNdAction readUserDoAction;

    ReadUserDoResultListener(ReaduserdoNdAction readuserdondaction, FrameUserDoType frameuserdotype)
    {
        super();
        readUserDoAction = readuserdondaction;
        type = frameuserdotype;
    }

	@Override
	public void onPulled(int requestId, Object obj,
			RequestParams requestparams) {
		String errMsg;
		NdActionData ndactiondata = (NdActionData) obj;
		if (ndactiondata != null) {

			// 0x2710 is 10000. Any other state counts as an error and skips the listener entirely.
			if (ndactiondata.resultState == 0x2710) {
				if (readUserDoAction.listener != null) {
					if (ndactiondata.isActionNewStatus)
						readUserDoAction.listener.onReadUserDoSuccess(ndactiondata);
					else
						readUserDoAction.listener.onReadUserDoFail(ndactiondata);
				}
				errMsg = ndactiondata.message;
				if (type == FrameUserDoType.SGIN_IN)
					ShuCheng.refreshSession();
			} else {
				errMsg = ndactiondata.errMsg;
			}
			if (!TextUtils.isEmpty(errMsg)
					&& (type != FrameUserDoType.SGIN_IN || ndactiondata.mSignInfo == null))
				ToastUtil.showToast(errMsg, Gravity.CENTER, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onError(int requestId, int errorCode,
			RequestParams requestparams) {
		// Errors are only logged by request id, and the listener gets no fail callback.
		Logger.log(Integer.valueOf(requestId));
	}

    private final FrameUserDoType type;
}
