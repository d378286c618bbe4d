package com.elvedor.android.protocol.base;

import com.elvedor.android.protocol.callback.AccountSettingCallback;
import com.elvedor.android.protocol.callback.EmailRegisterCallback;
import com.elvedor.android.protocol.callback.FeedbackCallback;
import com.elvedor.android.protocol.callback.LoginCallbackListener;
import com.elvedor.android.protocol.callback.LoginInfoListener;
import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.protocol.callback.PhoneCheckCallback;
import com.elvedor.android.protocol.callback.PhoneRegisterCallback;
import com.elvedor.android.protocol.callback.RegisterConfirmCallback;
import com.elvedor.android.protocol.callback.ResponseListener;
import com.elvedor.android.protocol.callback.RetryListener;
import com.elvedor.android.protocol.callback.SetPasswordCallback;
import com.elvedor.android.protocol.callback.VerifyCodeCallback;
import com.elvedor.android.protocol.listener.LoginResponseListener;
import com.elvedor.android.protocol.listener.PreferentialListListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one listener for each kind of answer: a screen registers its listener before it sends,
 * replacing the one another screen set. Answers reach the listener whose kind takes their
 * command, on the main thread.
 */
public class ProtocolManager
{
	private static ProtocolManager	instance	= null;

	private final Map<Class<?>, Object>	listeners	= new LinkedHashMap<Class<?>, Object>();

	public static synchronized ProtocolManager getInstance()
	{
		if (instance == null)
		{
			instance = new ProtocolManager();
		}
		return instance;
	}

	public ProtocolManager getRegistry()
	{
		return this;
	}

	public ProtocolManager getListenerManager()
	{
		return this;
	}

	public ProtocolManager getDispatcher()
	{
		return this;
	}

	public ProtocolManager getPayProtocol()
	{
		return this;
	}

	public void addListener(Object listener)
	{
		setListener(listener);
	}

	public void register(Object listener)
	{
		setListener(listener);
	}

	public void setCallback(Object listener)
	{
		setListener(listener);
	}

	public void setInitListener(PayInitListener listener)
	{
		setListener(listener);
	}

	public void setLoginListener(LoginCallbackListener listener)
	{
		setListener(listener);
	}

	public void setPayListener(RetryListener listener)
	{
		setListener(listener);
	}

	public synchronized void setListener(Object listener)
	{
		if (listener != null)
		{
			Class<?>[] kinds = listener.getClass().getInterfaces();
			listeners.put(kinds.length > 0 ? kinds[0] : listener.getClass(), listener);
		}
	}

	/**
	 * Hands an answer (a response object, the config text, or an Integer error code) to each
	 * listener whose kind takes the command.
	 */
	public void deliver(int command, Object response)
	{
		ArrayList<Object> targets;
		synchronized (this)
		{
			targets = new ArrayList<Object>(listeners.values());
		}
		for (Object listener : targets)
		{
			if (takes(listener, command))
			{
				notify(listener, response);
			}
		}
	}

	private static boolean takes(Object listener, int command)
	{
		if (listener instanceof PayInitListener)
			return command == RequestType.PAY_INIT;
		if (listener instanceof LoginInfoListener || listener instanceof LoginResponseListener)
			return command == 110001;
		if (listener instanceof LoginCallbackListener)
			return command == 110002;
		if (listener instanceof AccountQueryListener)
			// account info, order list, app order list, income
			return command == 110009 || command == 120008 || command == 120009 || command == 130002;
		if (listener instanceof ResponseListener)
			return command == 120007;
		if (listener instanceof RetryListener)
			// account pay and order status
			return command == 120006 || command == 120010;
		if (listener instanceof AccountSettingCallback)
			return command == 120005;
		if (listener instanceof EmailRegisterCallback)
			return command == 110003;
		if (listener instanceof PhoneCheckCallback)
			return command == 110004;
		if (listener instanceof VerifyCodeCallback)
			return command == 110005;
		if (listener instanceof PhoneRegisterCallback)
			return command == 110006;
		if (listener instanceof RegisterConfirmCallback)
			return command == 110007;
		if (listener instanceof SetPasswordCallback)
			return command == 110008;
		if (listener instanceof FeedbackCallback)
			return command == 140001;
		if (listener instanceof PreferentialListListener)
			return command == 140002;
		return false;
	}

	private static void notify(Object listener, Object response)
	{
		if (listener instanceof PayInitListener)
			((PayInitListener) listener).onResult(response);
		else if (listener instanceof LoginInfoListener)
			((LoginInfoListener) listener).onResult(response);
		else if (listener instanceof LoginResponseListener)
			((LoginResponseListener) listener).onLoginInfo(response);
		else if (listener instanceof LoginCallbackListener)
			((LoginCallbackListener) listener).onResult(response);
		else if (listener instanceof AccountQueryListener)
			((AccountQueryListener) listener).onResponse(response);
		else if (listener instanceof ResponseListener)
			((ResponseListener) listener).onResponse(response);
		else if (listener instanceof RetryListener)
			((RetryListener) listener).onResponse(response);
		else if (listener instanceof AccountSettingCallback)
			((AccountSettingCallback) listener).onResult(response);
		else if (listener instanceof EmailRegisterCallback)
			((EmailRegisterCallback) listener).onResult(response);
		else if (listener instanceof PhoneCheckCallback)
			((PhoneCheckCallback) listener).onResult(response);
		else if (listener instanceof VerifyCodeCallback)
			((VerifyCodeCallback) listener).onResult(response);
		else if (listener instanceof PhoneRegisterCallback)
			((PhoneRegisterCallback) listener).onResult(response);
		else if (listener instanceof RegisterConfirmCallback)
			((RegisterConfirmCallback) listener).onResult(response);
		else if (listener instanceof SetPasswordCallback)
			((SetPasswordCallback) listener).onResult(response);
		else if (listener instanceof FeedbackCallback)
			((FeedbackCallback) listener).onResult(response);
		else if (listener instanceof PreferentialListListener)
			((PreferentialListListener) listener).onResult(response);
	}
}
