/*
 * Handles the recharge flow's messages. Message 4010 starts the recharge at once, or, when a
 * prompt text parameter is set, first shows a dialog whose confirm button starts it and whose
 * cancel button uses the action's click listener. Message 4020 shows its string payload as a
 * toast.
 */
package com.qd.smreader.zone.ndaction;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

final class PandaCoinRechargeHandler extends Handler
{

    final RechargePandaCoinNdAction action;

    PandaCoinRechargeHandler(RechargePandaCoinNdAction pandacoinndaction)
    {
        super();
        action = pandacoinndaction;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        String message_str = "";
        switch(message.what)
        {
        case 4010: 
            message_str = action.params.getParam("message_recharge_panda_coin");
            // An empty or absent prompt parameter skips the dialog entirely, so the recharge
            // starts without confirmation.
            if(TextUtils.isEmpty(message_str))
                RechargePandaCoinNdAction.startRecharge(action);
            else
            {
                CustomDialogBuilder dialog = new CustomDialogBuilder(action.getActivity());
                dialog.setTitle(R.string.hite_humoral);
                dialog.setMessage(message_str);
                dialog.setPositiveButton(R.string.recharge_now, new RechargeConfirmListener(this));
                dialog.setNegativeButton(R.string.cancel, action.clickListener);
                dialog.show();
            }
            break;

        case 4020: 
            // Null or non-string payloads are dropped silently, so senders must put the text
            // itself in obj.
            if(message.obj != null && (message.obj instanceof String))
                ToastUtil.showToast((String)message.obj);
            break;

        default:
            break;
        }
    }
}
