/*
 * Handles the "bindphone" web action by choosing the phone-input or invite-code screen from a
 * numeric source ID in the action value. The intent gets fixed check-type and bind-location extras
 * and is handed to the login gate, with BindPhoneLoginCallback receiving it. The non-WebView entry
 * runs its base step and then this one without a view.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.account.InputInviteNumberActivity;
import com.qd.smreader.zone.account.InputPhoneNumberActivity;
import com.qd.smreader.zone.account.LoginGate;

public class BindPhoneNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "bindphone";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        int sourceID = 0;
        super.execute(webView, params, handler);
        // An empty value means source 0, and a non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(params.getValue())) {
            sourceID = Integer.parseInt(params.getValue());
        }
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("checktype", "1");
            intent.putExtra("bindLocationId", "1004");
            // Sources 0 and 1 both open the phone-input screen, but only 1 passes its source ID.
            // Sources 2 and 3 log an event and open the invite screen, and any other ID leaves the
            // intent without a target class.
            if (sourceID == 0) {
                intent.setClass(activity, InputPhoneNumberActivity.class);
            } else if (sourceID == 1) {
                intent.setClass(activity, InputPhoneNumberActivity.class);
                intent.putExtra("sourceID", sourceID);
            } else if (sourceID == 2 || sourceID == 3) {
                if (sourceID == 2) {
                    StatisticsHelper.logEvent(getActivity(), 50905, "新用户领取星河福利弹框_领取2元");
                } else if (sourceID == 3) {
                    StatisticsHelper.logEvent(getActivity(), 50903, "输入好友邀请码领取1元");
                }
                intent.setClass(activity, InputInviteNumberActivity.class);
                intent.putExtra("sourceID", sourceID);
            }
            LoginGate.getInstance().checkLogin(activity, new BindPhoneLoginCallback(this, activity, intent));
        }
        return 0;
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        super.execute(params, handler, isSync);
        execute(null, params, handler);
        return 0;
    }
}
