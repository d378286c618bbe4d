package com.elvedor.android.open;

import com.elvedor.android.app.BaseActivity;
import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.base.ConfigHolder;
import com.elvedor.android.protocol.base.RequestHolder;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.DeviceUtils;
import com.elvedor.android.util.ResourceUtil;

/**
 * The init answer of i91pay.Login: with a verified configuration the credentials of the shared
 * holder are sent, encrypted with its key, as the login request; LoginInfoCallback gets the answer.
 */
class LoginStateCallback implements PayInitListener {
    @Override
    public void onResult(Object result) {
        if (!(result instanceof String) || !AppConfig.getInstance().verify((String) result)) {
            BaseActivity.hideWaitCursor();
            i91pay.loginCallback.onCallback(-1, i91pay.context.getString(ResourceUtil.getResourceId(i91pay.context,
                    "string", "i91pay_app_init_failed")), result);
            return;
        }
        ConfigHolder credentials = (ConfigHolder) i91pay.dataHolder.body;
        RequestHolder request = new RequestHolder();
        request.header.actionId = 110001;
        try {
            byte[] key = CryptoUtil.decode(AppConfig.getInstance().getConfig().LocalKey);
            ((ConfigHolder) request.content).userName = CryptoUtil.encode(AesCipher.encrypt(null,
                    credentials.userName.getBytes(), key));
            ((ConfigHolder) request.content).password = CryptoUtil.encode(AesCipher.encrypt(null,
                    credentials.password.getBytes(), key));
        } catch (Exception e) {
            BaseActivity.hideWaitCursor();
            i91pay.loginCallback.onCallback(-1, String.valueOf(e), result);
            return;
        }
        ((ConfigHolder) request.content).deviceId = DeviceUtils.getDeviceId();
        RequestSender.getInstance().send(request, i91pay.context);
    }
}
