/*
 * Result listener for new sign-in data. On a non-null NdSignNewData it copies the caption, action
 * URL, rule text, show flag and special title into extras, hides the waiting indicator and opens
 * the sign choice screen. On error it only hides the indicator.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Intent;
import android.os.Bundle;

import com.qd.netprotocol.NdSignNewData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.SignChoiceActivity;

final class SignNewListener
    implements ResultListener
{

    final SignNewNdAction signNewAction;

    SignNewListener(SignNewNdAction signnewndaction)
    {
        super();
        signNewAction = signnewndaction;
    }

    @Override
    public final void onPulled(int i, Object obj, RequestParams requestparams)
    {
        NdSignNewData ndsignnewdata = (NdSignNewData)obj;
        if(ndsignnewdata != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("caption", ndsignnewdata.caption);
            bundle.putString("signactionurl", ndsignnewdata.signactionurl);
            bundle.putString("ruletext", ndsignnewdata.ruletext);
            bundle.putInt("isshowsign", ndsignnewdata.isshowsign);
            bundle.putString("specialtitle", ndsignnewdata.specialtitle);
            Intent intent = new Intent(signNewAction.getActivity(), SignChoiceActivity.class);
            intent.putExtras(bundle);
            ((BaseActivity)signNewAction.getActivity()).hideWaiting();
            signNewAction.getActivity().startActivity(intent);
        }
    }

    @Override
    public final void onError(int i, int j, RequestParams requestparams)
    {
        ((BaseActivity)signNewAction.getActivity()).hideWaiting();
    }
}
