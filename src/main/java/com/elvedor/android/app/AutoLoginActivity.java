/*
 * Signs in automatically with the user name and password saved earlier, each time the activity
 * resumes. When either value is missing, or encrypting them fails, it starts the login activity
 * for a result. When that result comes back, RESULT_OK is passed on and the activity finishes.
 * Otherwise both values are AES-encrypted with the configured local key, encoded, and sent with
 * the device id in a login request. The reply goes to the AutoLoginListener set on the dispatcher,
 * and finishWithResult ends the screen with RESULT_OK.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.base.ConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestHolder;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.callback.LoginInfoListener;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.DeviceUtils;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

public class AutoLoginActivity extends BaseActivity
{
    /**
     * Holds the plain saved name. Only the encrypted copy is put into the request.
     */
    String username = "";
    /**
     * Built with this activity, so the login reply can act on it.
     */
    private LoginInfoListener mLoginInfoListenr = new AutoLoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adg_select_dialog_singlechoice);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, not only the first one.
        autoLogin();
    }

    private void autoLogin()
    {
        username = NetworkUtil.getSavedValue("userName");
        String pswd = NetworkUtil.getSavedValue("password");
        // A missing name and a missing password both open the login screen with request code 9100,
        // but each shows its own toast.
        if(TextUtils.isEmpty(username))
        {
            startActivityForResult(new Intent(this,Pay91LoginActivity.class),9100);
            ToastUtil.show(R.dimen.pyh_detail_redimg_height);
        }
        else if(TextUtils.isEmpty(pswd))
        {
            startActivityForResult(new Intent(this,Pay91LoginActivity.class),9100);
            ToastUtil.show(R.dimen.pyh_detail_subtitle_size);
        }
        else
        {
            String cUserName = "";
            try
            {
                // Both values take the same steps: the string's bytes in the platform default
                // charset, AES with the decoded LocalKey, then CryptoUtil.encode.
                cUserName = CryptoUtil.encode(AesCipher.encrypt(null,username.getBytes(),CryptoUtil.decode(AppConfig.getInstance().getConfig().LocalKey)));
                pswd = CryptoUtil.encode(AesCipher.encrypt(null,pswd.getBytes(),CryptoUtil.decode(AppConfig.getInstance().getConfig().LocalKey)));
            }
            catch(Exception e1)
            {
                // Any failure while decoding the key or encrypting sends the user to the login
                // screen instead, and no request is sent.
                e1.printStackTrace();
                startActivityForResult(new Intent(this,Pay91LoginActivity.class),9100);
                return;
            }
            // The listener is set before sending, so the reply to this request reaches
            // AutoLoginListener.
            ProtocolManager.getInstance().getDispatcher().setListener(mLoginInfoListenr);
            RequestHolder request = new RequestHolder();
            request.header.actionId = 110001;
            ((ConfigHolder)request.content).userName = cUserName;
            ((ConfigHolder)request.content).password = pswd;
            ((ConfigHolder)request.content).deviceId = DeviceUtils.getDeviceId();
            RequestSender.getInstance().sendRequest(request,this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Results with any other request code are ignored here.
        switch(requestCode)
        {
            case 9100:
                // RESULT_OK is passed to the caller. The activity finishes
                // whatever the result.
                if(resultCode == RESULT_OK)
                    setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Package-private, so the listener classes in this package can call it.
     */
    final void finishWithResult()
    {
        setResult(RESULT_OK);
        finish();
    }
}
