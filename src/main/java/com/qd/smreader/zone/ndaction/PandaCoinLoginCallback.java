/*
 * After login, calls the static openUserGrade, then opens payment through a dispatcher created for
 * the action's activity. Both the payment string and the request content are passed as null.
 */
package com.qd.smreader.zone.ndaction;

import com.elvedor.android.protocol.pay.RequestContent;
import com.qd.smreader.zone.account.LoginCallback;

final class PandaCoinLoginCallback implements LoginCallback {

    final RechargePandaCoinNdAction action;

    PandaCoinLoginCallback(RechargePandaCoinNdAction pandacoinndaction)
    {
        super();
        action = pandacoinndaction;
    }

    @Override
    public final void logined()
    {
        RechargePandaCoinNdAction.openUserGrade();
        NdActionDispatcher.create(action.getActivity()).pay(action.getActivity(), (String) null, (RequestContent) null);
    }
}
