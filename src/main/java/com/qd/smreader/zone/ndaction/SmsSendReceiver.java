/*
 * Broadcast receiver for the SMS-send result. It first unregisters itself through the action and
 * hides the waiting indicator. Then, for its own send action, it either loads the action's return
 * URL or shows a payment-failed toast.
 */
package com.qd.smreader.zone.ndaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;

final class SmsSendReceiver extends BroadcastReceiver
{

    final CallSmsSendNdAction smsSendAction;

    SmsSendReceiver(CallSmsSendNdAction callsmssendndaction)
    {
        super();
        smsSendAction = callsmssendndaction;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Unregistering first means only one broadcast is handled per registration, even when its
        // action does not match.
        smsSendAction.unregisterSendReceiver(context);
        if(smsSendAction.getActivity() instanceof BaseActivity)
            ((BaseActivity)smsSendAction.getActivity()).hideWaiting();
        if("com.qd.smreader.zone.ndaction.CallSmsSend".equals(intent.getAction()))
        {
            switch(getResultCode())
            {
            // -1 equals Activity.RESULT_OK. Every other result code shows the failure toast, while
            // success with an empty returnUrl does nothing.
            case -1: 
                if(!TextUtils.isEmpty(smsSendAction.returnUrl))
                {
                    BaseActivity baseactivity = ActivityStack.getInstance().getTopActivity();
                    // A browser screen on top of the stack gets the URL recorded as its current
                    // one before the web view loads it.
                    if(baseactivity != null && (baseactivity instanceof ShowInfoBrowserActivity))
                    {
                        ShowInfoBrowserActivity showinfobrowseractivity = (ShowInfoBrowserActivity)baseactivity;
                        showinfobrowseractivity.setCurrentUrl(smsSendAction.returnUrl);
                    }
                    smsSendAction.webView.loadUrl(smsSendAction.returnUrl);
                }
                break;

            default:
                ToastUtil.showToast(R.string.i91pay_pay_failed);
                break;
            }
        }
    }
}
