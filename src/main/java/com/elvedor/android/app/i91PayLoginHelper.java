package com.elvedor.android.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.login.LoginResultListener;
import com.elvedor.android.protocol.base.ConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestHolder;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.DeviceUtils;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

/**
 * Logs a user in with name and password (110001); LoginResultCallback takes the answer, saves the
 * user and tells the listener.
 */
public class i91PayLoginHelper
{
	private static i91PayLoginHelper	instance	= null;
	private static Handler				handler		= null;

	Context								context			= null;
	Context								resourceContext	= null;
	LoginResultListener					loginListener	= null;
	String								userName		= "";
	String								password		= "";
	final Runnable						showWaitTask	= new LoginWaitShowTask(this);
	final Runnable						hideWaitTask	= new LoginWaitHideTask(this);
	private final LoginResultCallback	callback		= new LoginResultCallback(this);

	public static synchronized i91PayLoginHelper getInstance()
	{
		if (instance == null)
		{
			instance = new i91PayLoginHelper();
		}
		return instance;
	}

	static synchronized Handler getHandler()
	{
		if (handler == null)
		{
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public void Login(Context resourceContext, Context context, LoginResultListener listener, String name,
			String pwd)
	{
		this.resourceContext = resourceContext;
		this.context = context;
		this.loginListener = listener;
		this.userName = name;
		this.password = pwd;
		RequestHolder request = new RequestHolder();
		request.header.actionId = 110001;
		try
		{
			byte[] key = CryptoUtil.decode(AppConfig.getInstance().getConfig().LocalKey);
			((ConfigHolder) request.content).userName = CryptoUtil.encode(AesCipher.encrypt(null, name.getBytes(), key));
			((ConfigHolder) request.content).password = CryptoUtil.encode(AesCipher.encrypt(null, pwd.getBytes(), key));
		}
		catch (Exception e)
		{
			// no verified configuration yet: nothing can be sent
			ToastUtil.show(context.getString(ResourceUtil.getIdentifier(resourceContext, "string",
					"i91pay_app_init_failed")));
			if (listener != null)
			{
				listener.onLoginFailed();
			}
			return;
		}
		((ConfigHolder) request.content).deviceId = DeviceUtils.getDeviceId();
		getHandler().post(showWaitTask);
		ProtocolManager.getInstance().getListenerManager().setListener(callback);
		RequestSender.getInstance().send(request, context);
	}
}
