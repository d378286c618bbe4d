/*
 * Startup screen that initializes the pay service and tries to log in without user input. onCreate
 * reads an optional RequestContent extra, sends the init request for that merchant id or the
 * default one, and records the start time. This class never writes initResult or loginInfo;
 * checkInitState and handleLoginResult read them, and the handler's messages go to
 * LoadingHandlerCallback. After a valid init, login uses saved credentials when auto-login is on,
 * or else the caller's login token, or else posts message 2 after a minimum display time. Failed
 * logins fall back to Pay91LoginActivity with request 9100, and its result is passed on.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.base.ConfigHolder;
import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestHolder;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.base.TokenRequest;
import com.elvedor.android.protocol.base.TokenRequestBody;
import com.elvedor.android.protocol.callback.LoginCallbackListener;
import com.elvedor.android.protocol.callback.LoginInfoListener;
import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.DeviceUtils;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

public class LoadingActivity extends BaseActivity {

	/**
	 * This is true when the screen was launched with a requestContent extra. In that case
	 * finishIfLoggedIn returns straight to the caller instead of opening the login screen.
	 */
	private boolean fromRequest = false;
	private RequestContent requestContent = null;
	long startTime = 0L;
	Object initResult = null;
	Object loginInfo = null;
	String userName = "";
	Handler handler = new Handler(new LoadingHandlerCallback(this));

	private void requestInit() {
		ProtocolManager.getInstance().getListenerManager().setListener(initCallback);
		// Without a RequestContent, the default merchant id from PayConfigHolder is used.
		long partnerId = requestContent == null ? PayConfigHolder.defaultMerchantId
				: requestContent.MerchantID;
		RequestSender.getInstance().requestInit(this, partnerId);
	}

	final void checkInitState() {
		Object result = initResult;
		// With no network and no init result, a toast is shown and message 0 is posted after 2.5
		// seconds.
		if (!NetworkUtil.isNetworkAvailable() && result == null) {
			ToastUtil.showToast(R.dimen.chk_label_push_shelf_padding_left);
			handler.sendEmptyMessageDelayed(0, 2500L);
		} else if (result == null || (result instanceof String)) {
			// A null or String result counts as an init reply, and its text (empty for null) is
			// passed to isInitValid.
			String challenge = result == null ? "" : (String) result;
			if (!AppConfig.getInstance().isInitValid(challenge)) {
				ToastUtil.showText(getString(ResourceUtil.getResourceId(this, "string",
						"i91pay_app_init_failed")));
			} else {
				// These locals shadow the userName field. doLogin reads the preferences again and
				// stores the name in the field.
				String userName = NetworkUtil.readPreference("userName");
				String userPwd = NetworkUtil.readPreference("password");
				if (NetworkUtil.isAutoLogin(this) && !TextUtils.isEmpty(userName)
						&& !TextUtils.isEmpty(userPwd)) {
					doLogin();
				} else if (requestContent != null
						&& requestContent.LoginToken != null
						&& !TextUtils.equals(requestContent.LoginToken, "")) {
					loginWithToken();
				} else {
					// keep the loading screen visible for at least two seconds
					long diff = System.currentTimeMillis() - startTime;
					long waitTime;
					if (diff < 2000) {
						waitTime = 2000 - diff;
					} else {
						waitTime = 0;
					}
					handler.sendEmptyMessageDelayed(2, waitTime);
				}
			}
		} else {
			// Any other result is cast to Integer and shown as a response code before message 0 is
			// posted.
			showResponseInfo((Integer) result);
			handler.sendEmptyMessageDelayed(0, 2500L);
		}
	}

	final void finishIfLoggedIn() {
		if (fromRequest) {
			setResult(RESULT_OK);
			finish();
		} else {
			startActivityForResult(new Intent(this,
					Pay91LoginActivity.class), 9100);
		}
	}

	private void doLogin() {
		userName = NetworkUtil.readPreference("userName");
		String password = NetworkUtil.readPreference("password");
		// An empty name or password opens the login screen with a toast instead of sending a
		// request.
		if (TextUtils.isEmpty(userName)) {
			startActivityForResult(new Intent(this,
					Pay91LoginActivity.class), 9100);
			ToastUtil.showToast(R.dimen.pyh_detail_redimg_height);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			startActivityForResult(new Intent(this,
					Pay91LoginActivity.class), 9100);
			ToastUtil.showToast(R.dimen.pyh_detail_subtitle_size);
			return;
		}
		// This stays "" only if encryption fails, and in that case the method returns before using
		// it.
		String AesUserName = "";
		try {
			AesUserName = CryptoUtil
					.encode(AesCipher.encrypt(null, userName.getBytes(),
							CryptoUtil.decode(AppConfig
									.getInstance().getAppInfo().LocalKey)));
			password = CryptoUtil.encode(AesCipher.encrypt(null,
					password.getBytes(),
					CryptoUtil.decode(AppConfig
							.getInstance().getAppInfo().LocalKey)));
		} catch (Exception e) {
			e.printStackTrace();
			startActivityForResult(new Intent(this,
					Pay91LoginActivity.class), 9100);
			return;
		}
		ProtocolManager.getInstance().getListenerManager()
				.setListener(loginCallback);
		RequestHolder requestHolder = new RequestHolder();
		// Action 110001 carries the encrypted name and password together with the device id.
		requestHolder.header.actionId = 110001;
		((ConfigHolder) requestHolder.content).userName = AesUserName;
		((ConfigHolder) requestHolder.content).password = password;
		((ConfigHolder) requestHolder.content).deviceId = DeviceUtils.getDeviceId();
		RequestSender.getInstance().send(requestHolder, this);
		// startTime is reset after the login request is sent.
		startTime = System.currentTimeMillis();
	}

	private void loginWithToken() {
		ProtocolManager.getInstance().getListenerManager()
				.setListener(tokenCallback);
		TokenRequest tokenRequest = new TokenRequest();
		// Action 110002 sends the caller's login token, which checkInitState has already checked
		// to be non-null and non-empty.
		tokenRequest.header.actionId = 110002;
		((TokenRequestBody) tokenRequest.content).token = requestContent.LoginToken;
		RequestSender.getInstance().send(tokenRequest, this);
	}

	final void handleLoginResult() {
		Object result = loginInfo;
		// With no login reply, the login screen opens and the same toast is shown as in the
		// no-network case.
		if (result == null) {
			startActivityForResult(new Intent(this,
					Pay91LoginActivity.class), 9100);
			ToastUtil.showToast(R.dimen.chk_label_push_shelf_padding_left);
		} else if ((result instanceof RechargeResponse)
				&& ((RechargeResponse) result).result) {
			// Success needs a RechargeResponse whose result is true. A false result or any other
			// type opens the login screen instead.
			RechargeResponse rechargeResponse = (RechargeResponse) result;
			if (rechargeResponse.result) {
				// userName is the field, not the local in checkInitState. Only doLogin sets it, so
				// after a token login it is still empty.
				LoadingLoginListener.saveLogin(rechargeResponse, userName);
				finishWithLogin();
			}
		} else {
			startActivityForResult(new Intent(this,
					Pay91LoginActivity.class), 9100);
		}
	}

	final void finishWithLogin() {
		NetworkUtil.setAutoLogin(this, true);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Works like finishWithLogin but switches auto-login off; both report RESULT_OK.
	 */
	final void finishWithLogout() {
		NetworkUtil.setAutoLogin(this, false);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 9100:
				// An OK from the login screen is passed on, and any result from it closes this
				// screen.
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
				}
				finish();
				break;
		}
	}

	/**
	 * Field initializers create these listeners before onCreate runs, so requestInit can register
	 * initCallback.
	 */
	private LoginCallbackListener tokenCallback = new LoadingLoginListener(this);
	private LoginInfoListener loginCallback = new LoadingResponseListener(this);
	private PayInitListener initCallback = new LoadingDataListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object object = getIntent().getSerializableExtra("requestContent");
		if (object != null) {
			requestContent = (RequestContent) object;
		}
		// fromRequest depends only on whether the extra is present.
		fromRequest = object != null;
		setContentView(R.layout.adg_select_dialog_singlechoice);
		requestInit();
		// startTime is taken after the init request is sent, and the two-second minimum in
		// checkInitState is measured from this point.
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
