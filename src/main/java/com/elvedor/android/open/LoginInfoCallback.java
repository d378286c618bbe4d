/*
 * Turns a login-info reply into one call on i91pay.loginCallback after hiding the wait cursor. A
 * successful RechargeResponse gives code 0. Any other reply gives -1 with a message taken from its
 * errorMsg, from the reply string itself, or from fixed text.
 */
package com.elvedor.android.open;

import com.elvedor.android.app.BaseActivity;
import com.elvedor.android.protocol.callback.LoginInfoListener;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.RechargeResponse;

class LoginInfoCallback implements LoginInfoListener {
    @Override
    public void onResult(Object obj) {
        BaseActivity.hideWaitCursor();
        // A null reply reports -1 with the fixed message "loginInfo=null", and an object of an
        // unhandled type reports "failed".
        if (obj == null) {

            i91pay.loginCallback.onCallback(-1, "loginInfo=null", obj);
        } else {
            if (obj instanceof RechargeResponse) {

                RechargeResponse response = (RechargeResponse) obj;
                if (response.result) {
                    i91pay.loginCallback.onCallback(0, "", response);
                } else {
                    i91pay.loginCallback.onCallback(-1, response.errorMsg, obj);
                }
            } else if(obj instanceof BaseResponse){
                BaseResponse failure = (BaseResponse)obj;
                i91pay.loginCallback.onCallback(-1, failure.errorMsg, obj);
            }else if (obj instanceof String){
                i91pay.loginCallback.onCallback(-1, (String)obj, obj);
            }
            else {
                i91pay.loginCallback.onCallback(-1, "failed", obj);
            }
        }
    }
}
